/*
 * Tests MesajDuzenleActivity, the message editor, opened as the conversation opens it. edit()
 * stores the message in a new chat and taps its row in MesajYazActivity. It then builds the editor
 * from the very intent that tap started, so the editor edits the tapped message. The save,
 * photo-replace and delete buttons write to the store and go back to the conversation, and each
 * test checks that with opened.
 */
package com.ixderex.instaprank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixderex.instaprank.activity.MesajDuzenleActivity;
import com.ixderex.instaprank.activity.MesajYazActivity;
import com.ixderex.instaprank.model.AppState;
import com.ixderex.instaprank.model.Message;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MessageEditorTest extends ScreenTest {

    /** Opens the editor as a user does: a tap on the message in its conversation. */
    private MesajDuzenleActivity edit(Message message) {
        AppState.currentChat = addChat("Ann", "OKUNDU", message);
        MesajYazActivity conversation = Robolectric.buildActivity(MesajYazActivity.class).setup().get();
        // Position 1, because addChat puts the chat's date row at position 0.
        row(conversation.findViewById(R.id.recycler_view_mesajlar), 1).performClick();
        // opened() checks that the tap started the editor and returns the intent it used. The
        // editor is built with that same intent.
        return Robolectric.buildActivity(MesajDuzenleActivity.class, opened(MesajDuzenleActivity.class)).setup().get();
    }

    @Test
    public void textTimeSideAndSeenStateAreSaved() {
        MesajDuzenleActivity editor = edit(text("right", "hi"));
        // A text message shows the llmesaj_context panel. The photo test below sees
        // llfotograf_context for a photo message.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llmesaj_context).getVisibility());
        EditText text = editor.findViewById(R.id.ed_mesaj);
        assertEquals("hi", text.getText().toString());
        text.setText("hello");

        TextView time = editor.findViewById(R.id.txt_gonderilme_zamani);
        // The stored time "01:02:03" is shown as hours and minutes only.
        assertEquals("01:02", time.getText().toString());
        time.performClick();
        // Showing the picker is a pending fragment transaction. It must be committed before the
        // picker can be found by its tag.
        editor.getFragmentManager().executePendingTransactions();
        Dialog picker = ((TimePickerDialog) editor.getFragmentManager().findFragmentByTag("Timepickerdialog")).getDialog();
        ((RadialPickerLayout) picker.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker))
                .setTime(new Timepoint(9, 5));
        // The picked time of 9:05 shows as "09:05" and is saved with seconds as "09:05:00".
        picker.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("09:05", time.getText().toString());

        // Each tap flips its own setting: the side goes from "right" to "left", and the seen state
        // from "goruldu" to "gorulmedi".
        editor.findViewById(R.id.img_kim_gonderdi_right).performClick();
        editor.findViewById(R.id.img_iletilme_durumu_yaz_goruldu).performClick();
        editor.findViewById(R.id.btnKaydet).performClick();

        Message saved = messages().get(1);
        assertEquals("hello", saved.getText());
        assertEquals("09:05:00", saved.getTime());
        assertEquals("left", saved.getSide());
        assertEquals("gorulmedi", saved.getReadState());
        opened(MesajYazActivity.class);
    }

    @Test
    public void photoIsReplacedFromTheGallery() {
        MesajDuzenleActivity editor = edit(message("left", "kayityok", "/sdcard/old.jpg", "kayityok"));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llfotograf_context).getVisibility());
        editor.findViewById(R.id.img_mesaj_yaz_fotograf).performClick();
        pickPicture(editor);
        editor.findViewById(R.id.btnKaydet).performClick();

        // The new picture's _data path replaces the old one, and the side stays "left".
        assertEquals(Gallery.PATH, messages().get(1).getPhotoPath());
        assertEquals("left", messages().get(1).getSide());
        opened(MesajYazActivity.class);

        // A picture that has no path, or no cursor at all, leaves the old path in place after
        // saving.
        for (Uri noPath : new Uri[] {Gallery.NO_PATH, Gallery.GONE}) {
            // Each round adds a new chat and makes it current, so messages() reads that round's
            // chat.
            editor = edit(message("left", "kayityok", "/sdcard/old.jpg", "kayityok"));
            editor.findViewById(R.id.img_mesaj_yaz_fotograf).performClick();
            pickPicture(editor, noPath);
            editor.findViewById(R.id.btnKaydet).performClick();
            opened(MesajYazActivity.class);
            assertEquals("/sdcard/old.jpg", messages().get(1).getPhotoPath());
        }
    }

    @Test
    public void downloadOpensTheStoreOrElseItsWebPageAndDeleteRemovesTheMessage() {
        MesajDuzenleActivity editor = edit(text("left", "bye"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.exampledev.fakechat&hl=tr";
        String market = "market://details?id=com.exampledev.fakechat";
        // With only the web page resolvable, the download button opens the web page. Once the
        // market URI also resolves, the same button opens it instead.
        installViewerOf(web);
        editor.findViewById(R.id.btnWhatsFakeDownload).performClick();
        assertEquals(web, shadowOf(editor).getNextStartedActivity().getDataString());
        installViewerOf(market);
        editor.findViewById(R.id.btnWhatsFakeDownload).performClick();
        assertEquals(market, shadowOf(editor).getNextStartedActivity().getDataString());

        // Delete leaves only the date row and also clears AppState.selectedMessage.
        editor.findViewById(R.id.btnSil).performClick();
        assertEquals(1, messages().size());
        assertNull(AppState.selectedMessage);
        opened(MesajYazActivity.class);
    }

    /**
     * With checkActivities on, an ACTION_VIEW start for this URI resolves to this viewer instead
     * of failing.
     */
    private static void installViewerOf(String uri) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), viewer);
    }
}
