/*
 * Drives the conversation screen, MesajYazActivity, in Robolectric against a chat stored through
 * the base class, and checks both the rows its list shows and the messages written to the store.
 * openChat sets AppState.currentChat before it builds the screen. The screen reads that static
 * during setup: the test that clears it sees the screen finish at once. Row 0 of every chat is the
 * date row that addChat inserts, so the messages a test sends start at position 1 and each count
 * includes that row.
 */
package com.ixderex.instaprank;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixderex.instaprank.activity.MainActivity;
import com.ixderex.instaprank.activity.MesajDuzenleActivity;
import com.ixderex.instaprank.activity.MesajYazActivity;
import com.ixderex.instaprank.activity.SohbetDuzenleActivity;
import com.ixderex.instaprank.model.AppState;
import com.ixderex.instaprank.model.Message;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ConversationTest extends ScreenTest {

    private MesajYazActivity screen;
    private RecyclerView list;

    @Before
    public void openChat() {
        // This must come before setup, because the screen takes its chat from AppState.currentChat
        // while it is being created.
        AppState.currentChat = addChat("Ann", "OKUNDU");
        screen = Robolectric.buildActivity(MesajYazActivity.class).setup().get();
        list = screen.findViewById(R.id.recycler_view_mesajlar);
    }

    @Test
    public void textIsSentAsEitherSideAndRowsShowNameAndSeenMark() {
        EditText input = screen.findViewById(R.id.ed_mesaj_yaz);
        View send = screen.findViewById(R.id.txt_send);
        View asRight = screen.findViewById(R.id.img_kim_gonderdi_send_rigth);
        View asLeft = screen.findViewById(R.id.img_kim_gonderdi_send_left);
        // Typing makes the send button appear and the heart button hide. The side toggle starts on
        // its right icon, so the first message goes out as "right".
        input.setText("hi");
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals(View.VISIBLE, asRight.getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.img_kalp).getVisibility());
        send.performClick();
        assertEquals(View.INVISIBLE, send.getVisibility());

        input.setText("hey");
        // Each tap on the side toggle swaps the visible icon. "hey" is therefore sent as "left",
        // and the second tap brings "ok" back to "right".
        asRight.performClick();
        assertEquals(View.VISIBLE, asLeft.getVisibility());
        send.performClick();
        input.setText("ok");
        asLeft.performClick();
        send.performClick();

        List<Message> messages = messages();
        // The four messages are the date row plus the three texts.
        assertEquals(4, messages.size());
        assertEquals("right", messages.get(1).getSide());
        assertEquals("left", messages.get(2).getSide());
        assertEquals("right", messages.get(3).getSide());

        assertEquals("Today 10:00", shown(row(list, 0), R.id.txt_mesaj_today));
        assertEquals("hi", shown(row(list, 1), R.id.txt_mesaj_yaz_right));
        // Only the last row carries the seen mark and the contact name. Row 1 is a right row too,
        // but it has no seen-mark view at all.
        assertNull(row(list, 1).findViewById(R.id.txt_mesajyaz_right_img_gorulme_durumu));
        assertEquals("hey", shown(row(list, 2), R.id.txt_mesaj_yaz_left));
        assertEquals("Ann", shown(row(list, 2), R.id.txt_mesaj_yaz_left_kisi));
        View last = row(list, 3);
        assertEquals("ok", shown(last, R.id.txt_mesaj_yaz_right));
        assertEquals("Ann", shown(last, R.id.txt_mesajyaz_right_txt_kisi));
        assertNotNull(((ImageView) last.findViewById(R.id.txt_mesajyaz_right_img_gorulme_durumu)).getDrawable());
    }

    @Test
    public void heartIsSentOnceInARowAndAPhotoComesFromTheGallery() {
        // The second tap in a row adds nothing, so the three messages are the date row, one heart
        // and one photo.
        screen.findViewById(R.id.img_kalp).performClick();
        screen.findViewById(R.id.img_kalp).performClick();
        screen.findViewById(R.id.img_camera).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_pic).getVisibility());
        // This answers the gallery request with Gallery.PICTURE. Its _data path becomes the new
        // photo message's path, sent on the right.
        pickPicture(screen);

        List<Message> messages = messages();
        assertEquals(3, messages.size());
        assertEquals("kalp", messages.get(1).getHeart());
        assertEquals(Gallery.PATH, messages.get(2).getPhotoPath());
        assertEquals("right", messages.get(2).getSide());
        assertNotNull(row(list, 1).findViewById(R.id.mesaj_yaz_right_img_kalp));
        assertNotNull(row(list, 2).findViewById(R.id.mesaj_yaz_right_img_foto));
    }

    @Test
    public void aPictureTheGalleryGivesNoPathForAddsNoMessage() {
        screen.findViewById(R.id.img_camera).performClick();
        // Neither a null path in the cursor nor a null cursor adds a message, so only the date row
        // remains.
        pickPicture(screen, Gallery.NO_PATH);
        screen.findViewById(R.id.img_camera).performClick();
        pickPicture(screen, Gallery.GONE);

        assertEquals(1, messages().size());
    }

    @Test
    public void screensReopenedWithoutTheirChatOrMessageGoBack() {
        AppState.currentChat = null;
        AppState.selectedMessage = null;
        // With no chat, the conversation screen finishes during setup and starts MainActivity. The
        // two editors finish without starting anything that is checked here.
        assertTrue(Robolectric.buildActivity(MesajYazActivity.class).setup().get().isFinishing());
        opened(MainActivity.class);
        assertTrue(Robolectric.buildActivity(SohbetDuzenleActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(MesajDuzenleActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aLeftRowThatBecomesTheLastOfItsGroupShowsItsAvatar() {
        // The rows are 0 date, 1 "a", 2 "b", 3 a second date row. While the date row follows "b",
        // the avatar of "b" stays invisible.
        AppState.currentChat = addChat("Bo", "OKUNDU", text("left", "a"), text("left", "b"), text("kayityok", "Yesterday 21:30"));
        screen = Robolectric.buildActivity(MesajYazActivity.class).setup().get();
        list = screen.findViewById(R.id.recycler_view_mesajlar);
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.img_mesaj_yaz_left).getVisibility());

        // Tapping a date row opens its dialog, and the negative button deletes that row. Row 2 is
        // then bound again, so "b" shows its avatar.
        row(list, 3).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.img_mesaj_yaz_left).getVisibility());
    }

    @Test
    public void infoButtonAddsADateRow() {
        screen.findViewById(R.id.img_info).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.getCustomView().findViewById(R.id.ed_today);
        // The dialog is prefilled with the current time as "Today HH:MM". Confirming other text
        // adds a second date row after the first, which keeps its text.
        assertTrue(input.getText().toString().matches("Today \\d\\d:\\d\\d"));
        input.setText("Yesterday 21:30");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("Today 10:00", messages().get(0).getText());
        assertEquals("kayityok", messages().get(1).getSide());
        assertEquals("Yesterday 21:30", shown(row(list, 1), R.id.txt_mesaj_today));
    }
}
