package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.utils.Global;

import org.junit.Test;

/** Editing the profile description on the older screen. */
public class ModifyDescriptionActivityTest extends OldScreenTest {

    @Test
    public void theDescriptionIsKeptAndTheProfileShowsIt() {
        JsonObject me = signIn("qi");
        // From the older profile (the hub's avatar opens it) through its base info screen.
        ProfileActivity profile = Screens.open(ProfileActivity.class);
        // The profile's first sync writes the description it read: it is answered before the edit,
        // as it is for a person, whose taps take longer than the reply.
        okhttp3.Dispatcher requests = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        await(() -> requests.runningCallsCount() == 0);
        Tap.on(profile.findViewById(R.id.user_baseinfo_layout));
        BaseInfoActivity info = Screens.open(BaseInfoActivity.class, Replacement.nextStarted(profile));
        Tap.on(info.findViewById(R.id.description_layout));
        ModifyDescriptionActivity screen = Screens.open(ModifyDescriptionActivity.class, Replacement.nextStarted(info));
        type(screen.getWindow().getDecorView(), R.id.description_edit, " 爱读史书 ");
        Tap.on(screen.findViewById(R.id.modify_description_complete));
        await(screen::isFinishing);
        assertEquals("爱读史书", me.get("description").getAsString());
        assertEquals("爱读史书", Global.currentUser.description);
        Tap.on(info.findViewById(R.id.back));
        await(info::isFinishing);
        TextView shown = (TextView) profile.findViewById(R.id.user_desc);
        assertEquals("爱读史书", shown.getText().toString());
        assertTrue(shown.isShown());
    }
}
