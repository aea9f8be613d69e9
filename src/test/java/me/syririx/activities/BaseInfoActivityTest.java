/*
 * Signs in, opens the base info screen and checks that the mobile's last four digits are shown,
 * then taps each row and checks which screen it starts.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;

import org.junit.Test;

/** The older base info screen, opened from the profile page: the mobile and the editors. */
public class BaseInfoActivityTest extends OldScreenTest {

    @Test
    public void itShowsTheMobileAndOpensTheEditors() {
        String mobile = signIn("nie").get("mobile").getAsString();
        BaseInfoActivity info = Screens.open(BaseInfoActivity.class);
        TextView shown = (TextView) info.findViewById(R.id.mobile_number);
        assertEquals(true, shown.isShown());
        // Only the tail is compared, which matches for an eleven-character mobile: 13812345678
        // gives "5678" from substring(7), and any masking earlier in the shown text is ignored.
        assertEquals(mobile.substring(7), shown.getText().toString().substring(shown.length() - 4));
        int[] rows = {R.id.nick_name_layout, R.id.description_layout, R.id.modify_password_layout, R.id.email_layout};
        Class<?>[] screens = {ModifyNicknameActivity.class, ModifyDescriptionActivity.class,
                ResetPasswordGetCodeActivity.class, ModifyEmailActivity.class};
        // rows and screens are parallel arrays, so row i must start screens[i].
        for (int i = 0; i < rows.length; i++) {
            Tap.on(info.findViewById(rows[i]));
            assertEquals(screens[i].getName(), Replacement.nextStarted(info).getComponent().getClassName());
        }
    }
}
