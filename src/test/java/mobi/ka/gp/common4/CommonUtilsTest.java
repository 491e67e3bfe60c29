/*
 * Checks that the static mail helper, called while the game activity runs, starts a SENDTO intent
 * with recipient, subject and body. It adds a device line to the body only when its last flag is
 * true.
 */
package mobi.ka.gp.common4;

import android.content.Intent;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import mobi.ka.gp.wrkshts.app.AppActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void mailComposerHasRecipientSubjectAndBodyWithTheDeviceLineOnlyWhenAsked() {
        // The game activity is built first because the helper's intents are read back from this
        // activity's shadow, which hands out each started intent in turn.
        ShadowActivity game = shadowOf(Robolectric.buildActivity(AppActivity.class).setup().get());

        CommonUtils.openMailComposer("help@example.com", "Hello", "Body", false);
        Intent mail = game.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[] {"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));

        CommonUtils.openMailComposer("help@example.com", "Hello", "Body", true);
        // With the flag true the body gains a newline, then the model, SDK level and release in
        // parentheses, for example "Body\nDevice: X SDK Version: 30 (11)".
        assertEquals("Body\nDevice: " + Build.MODEL + " SDK Version: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")",
                game.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }
}
