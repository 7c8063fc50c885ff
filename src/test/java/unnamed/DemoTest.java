package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DemoTest
{
  @Test
  public void demoBuildGoesFromTheTitleStraightToTheStorysSecondStep() throws Exception
  {
    // The extra descriptor attribute selects the demo build.
    Handset phone = Handset.start("memory", "UNITYDEMOMODE: Y");
    phone.waitFor(57);
    phone.press(Handset.FIRE);
    phone.waitFor(2);
    phone.press(Handset.FIRE);
    phone.waitFor(65);
    // The same answers as toMainMenu up to this point; this FIRE leaves the title.
    phone.press(Handset.FIRE);
    // no main menu: the story starts at its step 1, the first level page
    assertEquals(17, phone.waitFor(17));
    assertEquals(1, phone.get("animationIndex"));
  }
}
