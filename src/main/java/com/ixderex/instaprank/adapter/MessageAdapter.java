/*
 * Renders a chat thread in a RecyclerView. Each message gets one of 13 view types based on its
 * kind (text, photo, heart or a date row), its side and its neighbours; inflateViewHolder maps
 * each type to a layout and bindMessage fills it in. The neighbour tests isGroupedWithPrevious,
 * isLastRightMessage and isFollowedByRight decide where the other person's name, the avatar and
 * the seen mark appear. The other person's name and photo come from the static
 * AppState.currentChat, which must be set before any row binds. A tap opens the message editor for
 * normal rows, or an edit/delete dialog for date rows, after which updateMessages reloads the
 * thread from DatabaseHelper.
 */
package com.ixderex.instaprank.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixderex.instaprank.R;
import com.ixderex.instaprank.activity.MesajDuzenleActivity;
import com.ixderex.instaprank.database.DatabaseHelper;
import com.ixderex.instaprank.model.AppState;
import com.ixderex.instaprank.model.Message;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {

    private static int counter = 1;
    /**
     * The list passed to the constructor is kept and refilled in place by updateMessages, so the
     * caller sees the same changes.
     */
    public List<Message> messages = null;
    private Context context;

    public MessageAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * A text whose side is "kayityok" is a date row (12). Left rows use 7 when they start a run of
     * left messages and 6 otherwise; left photo and heart rows use 11/10 and 9/8 the same way.
     * Right rows use 0/1 for text, 4/5 for photo and 2/3 for heart, with the higher number marking
     * the final message of the list. For example, text messages with sides [left, left, right] at
     * positions 0 to 2 give types 7, 6 and 1.
     */
    @Override
    public int getItemViewType(int position) {
        Message message = messages.get(position);
        System.out.println("gelen mesaj" + message);
        // The text is tested first, so a message with both text and a photo is treated as text.
        if (!message.getText().toString().trim().equals("kayityok")) { // text message
            if (message.getSide().toString().trim().equals("kayityok")) { // date row
                return 12;
            } else if (message.getSide().toString().trim().equals("left")) { // message on the left side
                if (isGroupedWithPrevious(messages, position) == 0) { // first element of a group.
                    return 7;
                } else {
                    return 6;
                }
            } else { // message on the right side.
                if (isLastRightMessage(messages, position) == 0) {
                    return 0;
                } else { // last right message.
                    return 1;
                }
            }
        } else if (!message.getPhotoUrl().toString().trim().equals("kayityok")) { // photo message
            if (message.getSide().toString().trim().equals("left")) {
                if (isGroupedWithPrevious(messages, position) == 0) {
                    return 11;
                } else {
                    return 10;
                }
            } else {
                if (isLastRightMessage(messages, position) == 0) {
                    return 4;
                } else {
                    return 5;
                }
            }
        } else { // heart message
            // Any message with neither text nor photo lands here, whatever its heart field holds;
            // bindMessage fills such a row only when getHeart() is "kalp".
            if (message.getSide().toString().trim().equals("left")) {
                if (isGroupedWithPrevious(messages, position) == 0) {
                    return 9;
                } else {
                    return 8;
                }
            } else {
                if (isLastRightMessage(messages, position) == 0) {
                    return 2;
                } else {
                    return 3;
                }
            }
        }
    }

    /**
     * Returns 1 only when the message at position and the one before it are both "left". Position
     * 0, a null list, a position past the end or a non-left message all give 0. For sides [right,
     * left, left], position 1 gives 0 and position 2 gives 1.
     */
    public int isGroupedWithPrevious(List<Message> messages, int position) {
        if (messages == null || position < 1) { // no previous message
            return 0;
        }
        if (position < messages.size()) {
            if (messages.get(position).getSide().toString().trim().equals("left")) {
                // if this message is left, test if the previous is left.
                if (messages.get(position - 1).getSide().toString().trim().equals("left")) {
                    return 1; // this is grouped with the previous one
                } else {
                    return 0;
                }
            } else { // this is right.
                return 0;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // bind the individual messages.
        bindMessage((MessageViewHolder) holder, position);
    }

    /**
     * Must branch the same way as getItemViewType. Each layout holds only some of the holder's
     * widgets and the others are null, so touching a widget that belongs to another type would
     * throw.
     */
    public void bindMessage(final MessageViewHolder holder, final int position) {
        Message message = messages.get(position);
        if (!message.getText().toString().trim().equals("kayityok")) {
            // text message
            if (message.getSide().toString().trim().equals("kayityok")) { // date row
                // Date rows show the message text itself in todayText.
                holder.todayText.setText(message.getText());
            } else {
                // set the name and icon of the appropriate user
                if (message.getSide().toString().trim().equals("left")) { // leftSide
                    // Only the first row of a left run shows the other person's name; later rows
                    // in the run show only the text.
                    if (isGroupedWithPrevious(messages, position) == 0) { // first element of a group.
                        holder.leftText.setText(message.getText());
                        holder.leftNameText.setText(AppState.currentChat.getName());
                    } else {
                        holder.leftText.setText(message.getText());
                    }
                    // if the next is not a left, then it means this is the last in the series, so you display it.
                    if (isFollowedByRight(messages, position) == 1) { // actually the next element is a right
                        // construct the image and load it.
                        holder.leftAvatar.setVisibility(View.VISIBLE);
                        // The avatar loads the same way as in ConversationAdapter: circular,
                        // cached on disk, with the profile placeholder.
                        Glide.with(context)
                                .load(AppState.currentChat.getPhotoUrl())
                                .placeholder(R.mipmap.profilephoto)
                                .crossFade()
                                .thumbnail(0.5f)
                                .bitmapTransform(new CircleCropTransformation(context))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.leftAvatar);
                    } else { // hide the image.
                        // INVISIBLE rather than GONE keeps the avatar's space in the layout.
                        holder.leftAvatar.setVisibility(View.INVISIBLE);
                    }
                } else { // rightSide
                    if (isLastRightMessage(messages, position) == 0) { // if it is not the last
                        // isLastRightMessage returns 0 at position 0, so a right text at position
                        // 0 also reaches this branch, and its rightText is not set.
                        if (position != 0) {

                            holder.rightText.setText(message.getText());

                        }
                    } else {
                        // a recycled row may still show the seen mark and name of an earlier message
                        holder.readStatusIcon.setImageDrawable(null);
                        holder.rightNameText.setText("");
                        // The seen mark and the chat's name appear only on the last right message,
                        // and only when its seen status is "goruldu".
                        if (message.getSeenStatus().toString().trim().equals("goruldu")) {
                            holder.readStatusIcon.setImageResource(R.mipmap.goruldu);
                            holder.rightNameText.setText(AppState.currentChat.getName());
                        }
                        holder.rightText.setText(message.getText());
                    }
                }
            }
        } else if (!message.getPhotoUrl().toString().trim().equals("kayityok")) { // if the photolink is available
            // test if its on the left or not.
            if (message.getSide().toString().trim().equals("left")) { // display on the left
                if (isGroupedWithPrevious(messages, position) == 0) { // first element of a group, display the name
                    holder.leftNameText.setText(AppState.currentChat.getName());
                    // Both branches load the same 250×250 centre-cropped photo; the first-of-run
                    // branch also sets the name.
                    Glide
                            .with(context)
                            .load(message.getPhotoUrl())
                            .placeholder(R.drawable.error_image)
                            .override(250, 250)
                            .centerCrop()
                            .into(holder.leftPhoto);
                } else {
                    Glide
                            .with(context)
                            .load(message.getPhotoUrl())
                            .placeholder(R.drawable.error_image)
                            .override(250, 250)
                            .centerCrop()
                            .into(holder.leftPhoto);
                }
                // if the next is not a left, then it means this is the last in the series, so you display it.
                if (isFollowedByRight(messages, position) == 1) { // actually the next element is a right
                    // construct the image and load it.

                    holder.leftAvatar.setVisibility(View.VISIBLE);
                    Glide
                            .with(context)
                            .load(AppState.currentChat.getPhotoUrl())
                            .placeholder(R.mipmap.profilephoto)
                            .crossFade()
                            .thumbnail(0.5f)
                            .bitmapTransform(new CircleCropTransformation(context))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.leftAvatar);
                } else { // hide the image.
                    holder.leftAvatar.setVisibility(View.INVISIBLE);
                }
            } else { // right has sent the photo.
                if (isLastRightMessage(messages, position) == 0) { // not the edge case
                    // Right photos load the same way in both branches; the last one also resets
                    // the seen mark and may set it again, as for text.
                    Glide
                            .with(context)
                            .load(message.getPhotoUrl())
                            .placeholder(R.drawable.error_image)
                            .override(250, 250)
                            .centerCrop()
                            .into(holder.rightPhoto);
                } else { // it is the last edge case
                    holder.readStatusIcon.setImageDrawable(null);
                    holder.rightNameText.setText("");
                    if (message.getSeenStatus().toString().trim().equals("goruldu")) {
                        holder.readStatusIcon.setImageResource(R.mipmap.goruldu);
                        holder.rightNameText.setText(AppState.currentChat.getName());
                    }
                    Glide
                            .with(context)
                            .load(message.getPhotoUrl())
                            .placeholder(R.drawable.error_image)
                            .override(250, 250)
                            .centerCrop()
                            .into(holder.rightPhoto);
                }
            }
        } else if (message.getHeart().toString().trim().equals("kalp")) { // if the heart is available.
            // if it is a left or a right message
            if (message.getSide().toString().trim().equals("left")) { // display on the left
                // Heart rows set only the name, avatar and seen mark; the holder's rightHeart and
                // leftHeart views are not changed here.
                if (isGroupedWithPrevious(messages, position) == 0) { // first element of a group, display the name
                    holder.leftNameText.setText(AppState.currentChat.getName());
                }
                // if the next is not a left, then it means this is the last in the series, so you display it.
                if (isFollowedByRight(messages, position) == 1) { // actually the next element is a right
                    // construct the image and load it.
                    holder.leftAvatar.setVisibility(View.VISIBLE);
                    Glide
                            .with(context)
                            .load(AppState.currentChat.getPhotoUrl())
                            .placeholder(R.mipmap.profilephoto)
                            .crossFade()
                            .thumbnail(0.5f)
                            .bitmapTransform(new CircleCropTransformation(context))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.leftAvatar);
                } else { // hide the image.
                    holder.leftAvatar.setVisibility(View.INVISIBLE);
                }
            } else { // rightSide / regular message on the right.
                // Right hearts that are not last need nothing bound.
                if (isLastRightMessage(messages, position) != 0) { // it is the last edge case
                    holder.readStatusIcon.setImageDrawable(null);
                    holder.rightNameText.setText("");
                    if (message.getSeenStatus().toString().trim().equals("goruldu")) {
                        holder.readStatusIcon.setImageResource(R.mipmap.goruldu);
                        holder.rightNameText.setText(AppState.currentChat.getName());
                    }
                }
            }
        }
        // The listener uses the position captured at bind time. The intent carries no extras, so
        // the tapped message is available only through AppState.selectedMessage.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppState.selectedMessage = messages.get(position);
                if (!messages.get(position).getSide().toString().trim().equals("kayityok")) {
                    Intent intent = new Intent(context, MesajDuzenleActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // date row: edit it in a dialog
                    String title = "" + context.getResources().getString(R.string.edit);
                    View customView;
                    final MaterialDialog dialog = new MaterialDialog.Builder(context)
                            .title(title)
                            .customView(R.layout.custom_dialog_view_today, true)
                            .positiveText("" + context.getResources().getString(R.string.save_big))
                            .negativeText("" + context.getResources().getString(R.string.delete_big))
                            .positiveColor(Color.parseColor("#424242"))
                            .negativeColor(Color.parseColor("#424242"))
                            .show();
                    customView = dialog.getCustomView();
                    // The EditText comes from the dialog's custom layout and is prefilled with the
                    // row's current text.
                    final EditText text = (EditText) customView.findViewById(R.id.ed_today);
                    text.setText(messages.get(position).getText());

                    dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DatabaseHelper dbResources = DatabaseHelper.getInstance(context);
                            // A blank entry leaves the stored text unchanged, but the list is
                            // still reloaded and the dialog closed.
                            if (!text.getText().toString().trim().equals("")) {
                                Message tempMessage = messages.get(position);
                                tempMessage.setText("" + text.getText());
                                dbResources.updateMessage(tempMessage);
                                text.setText("" + text.getText().toString());
                            }
                            // The reload uses AppState.currentChat's id, so the thread's chat must
                            // still be current when the button is pressed.
                            MessageAdapter.this.updateMessages(dbResources.getMessagesForChat(AppState.currentChat.getId()));
                            dialog.cancel();
                        }
                    });
                    dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DatabaseHelper dbResources = DatabaseHelper.getInstance(context);
                            // A date row at position 0 is not deleted. Its text is set to "" and
                            // saved, and because "" is not "kayityok" it still classifies as a
                            // date row (type 12), now with empty text.
                            if (position != 0) {
                                dbResources.deleteMessage(messages.get(position).getId());
                            } else {
                                Message tempMessage = messages.get(position);
                                tempMessage.setText("");
                                dbResources.updateMessage(tempMessage);
                            }
                            text.setText("" + text.getText().toString());
                            MessageAdapter.this.updateMessages(dbResources.getMessagesForChat(AppState.currentChat.getId()));
                            dialog.cancel();
                        }
                    });
                }
            }
        });
        Log.d("nerede", "onBind");

    }

    /**
     * Replaces the contents in place and redraws every row. The null check queries the current
     * chat's messages a second time only to gate the update, and it needs AppState.currentChat to
     * be set.
     */
    public void updateMessages(List<Message> messages) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        if (dbHelper.getMessagesForChat(AppState.currentChat.getId()) != null) {
            this.messages.clear();
            this.messages.addAll(messages);
            notifyDataSetChanged();
        }
    }

    // returns 1 if this is a right message with no message after it.
    public int isLastRightMessage(List<Message> messages, int position) {
        // Position 0 always gives 0, so a thread whose only message is on the right has no
        // last-right row. Any side other than "right", including "kayityok", also gives 0. For a
        // list of size 3 with a "right" message at position 2, get(3) throws and the method
        // returns 1; at position 1 it returns 0.
        if (messages == null || position < 1) {
            if (messages == null || position < 1) {
                // only logged when the list is missing or the position is out of range
            }
        }
        if (messages != null && position >= 1) {
            if (position < messages.size()) {
                // test if this is the last right message.
                if (messages.get(position).getSide().toString().trim().equals("right")) {
                    // if this message is right.
                    try {
                        // Only whether this call throws matters; the fetched message is discarded.
                        messages.get(position + 1);
                        return 0;
                    } catch (IndexOutOfBoundsException error) {
                        return 1;
                    }
                } else { // this is left.
                    return 0;
                }
            }
        } else {
            System.out.println("mesajlist boş geldi");
        }
        return 0;
    }

    /**
     * Returns 1 for a "left" message followed by a "right" one or by nothing; a following left or
     * date row gives 0, as do position 0, a null list and non-left messages. For sides [right,
     * left, left, right], position 1 gives 0 and position 2 gives 1, so only the second left row
     * shows the avatar. A left message at position 0 never shows it.
     */
    public int isFollowedByRight(List<Message> messages, int position) {
        if (messages == null || position < 1) {
            System.out.println("mesajlist boş geldi");
            return 0;
        }
        if (position < messages.size()) {
            // test if this is a left message followed by a right one or by nothing.
            if (messages.get(position).getSide().toString().trim().equals("left")) {
                // if this message is left.
                try {
                    if (messages.get(position + 1).getSide().toString().trim().equals("right")) {
                        return 1;
                    } else {
                        return 0;
                    }
                } catch (IndexOutOfBoundsException error) {
                    return 1;
                }
            } else { // this is right.
                return 0;
            }
        }
        return 0;
    }

    /**
     * Maps each view type to its row layout. getItemViewType returns only values from 0 to 12, so
     * each of them has a layout here.
     */
    public MessageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        Log.d("nerede", "oncreate");
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesaj_yaz_row_right, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesaj_yaz_row_right_son, parent, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesaj_yaz_row_right_kalp, parent, false);
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesaj_yaz_row_right_kalp_son, parent, false);
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesaj_yaz_row_right_foto, parent, false);
        } else if (viewType == 5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesaj_yaz_row_right_foto_son, parent, false);
        } else if (viewType == 6) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesaj_yaz_row_left, parent, false);
        } else if (viewType == 7) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesaj_yaz_row_left_ilk, parent, false);
        } else if (viewType == 8) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesaj_yaz_row_left_kalp, parent, false);
        } else if (viewType == 9) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesaj_yaz_row_left_kalp_ilk, parent, false);
        } else if (viewType == 10) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesaj_yaz_row_left_foto, parent, false);
        } else if (viewType == 11) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesaj_yaz_row_left_foto_ilk, parent, false);
        } else if (viewType == 12) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesaj_yaz_row_todayj, parent, false);
        }
        return new MessageViewHolder(view);
    }

    /*--- a ViewHolder to hold our widgets ---*/

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        /**
         * The holder covers every widget that any row layout may contain. findViewById returns
         * null for ids the inflated layout lacks, so which fields are non-null depends on the view
         * type.
         */
        TextView rightNameText;
        TextView rightText;
        ImageView rightPhoto;
        ImageView rightHeart;
        ImageView readStatusIcon;
        TextView leftNameText;
        TextView leftText;
        ImageView leftPhoto;
        ImageView leftHeart;
        ImageView leftAvatar;
        TextView todayText;

        public MessageViewHolder(View message) {
            super(message);


            rightText = ((TextView) message.findViewById(R.id.txt_mesaj_yaz_right));
            rightNameText = ((TextView) message.findViewById(R.id.txt_mesajyaz_right_txt_kisi));
            leftNameText = ((TextView) message.findViewById(R.id.txt_mesaj_yaz_left_kisi));
            leftText = ((TextView) message.findViewById(R.id.txt_mesaj_yaz_left));
            todayText = ((TextView) message.findViewById(R.id.txt_mesaj_today));
            rightPhoto = ((ImageView) message.findViewById(R.id.mesaj_yaz_right_img_foto));
            readStatusIcon = ((ImageView) message.findViewById(R.id.txt_mesajyaz_right_img_gorulme_durumu));
            rightHeart = ((ImageView) message.findViewById(R.id.mesaj_yaz_right_img_kalp));
            leftPhoto = ((ImageView) message.findViewById(R.id.mesaj_yaz_left_foto));
            leftHeart = ((ImageView) message.findViewById(R.id.mesaj_yaz_left_kalp));
            leftAvatar = ((ImageView) message.findViewById(R.id.img_mesaj_yaz_left));
        }
    }
}
