/*
 * Shows one card per chat in a RecyclerView. For each chat it reads the chat's messages from
 * DatabaseHelper, styles the card by read status, shows the newest message as a heart, photo or
 * text with a relative time, and loads a circular avatar with Glide. Tapping a card stores the
 * chat in the static AppState.currentChat before starting the message screen. A long press stores
 * it the same way and opens a dialog to delete, edit or flip the read status. Dialog changes are
 * written through DatabaseHelper and then reloaded with updateConversations, which refills the
 * adapter's list in place.
 */
package com.ixderex.instaprank.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixderex.instaprank.R;
import com.ixderex.instaprank.activity.MesajYazActivity;
import com.ixderex.instaprank.activity.SohbetDuzenleActivity;
import com.ixderex.instaprank.database.DatabaseHelper;
import com.ixderex.instaprank.model.AppState;
import com.ixderex.instaprank.model.Chat;
import com.ixderex.instaprank.model.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter{

    Context context;
    /**
     * The adapter keeps the caller's list itself rather than a copy, so updateConversations
     * changes the caller's list too.
     */
    private List<Chat> conversations = null;


    public ConversationAdapter(Context context, List<Chat> conversations) {
        this.context = context;
        this.conversations = conversations;
    }

    /**
     * Measures how long ago a time-of-day string was, relative to the current time of day, by
     * putting both on the same fixed date so that only hours, minutes and seconds differ. It
     * reports the largest non-zero unit among hours, minutes and seconds. For example, "10:00:00"
     * read at 12:30:15 gives a 2h30m15s difference and "2h". A time later than now gives a
     * negative difference with no positive unit, which yields "5m"; a string that fails to parse
     * also leaves "5m".
     */
    private String getTimeAgo(String lastMessageTime) {

        String from = "01/15/2012" + " " + lastMessageTime;
        // The current time is built from Date getters without zero padding, e.g. "9:5:3".
        // SimpleDateFormat still parses it because numeric field widths are not enforced when the
        // fields are separated by colons.
        String to = "01/15/2012" + " " + new Date().getHours() + ":" + new Date().getMinutes() + ":" + new Date().getSeconds();
        String timeAgo = "5m";
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        try {
            Date dateFrom = format.parse(from);
            Date dateTo = format.parse(to);
            long diff = dateTo.getTime() - dateFrom.getTime();
            // Each unit is the remainder within the next larger unit, so 9015000 ms gives seconds
            // 15, minutes 30 and hours 2.
            long seconds = diff / 1000 % 60;
            long minutes = diff / (60 * 1000) % 60;
            long hours = diff / (60 * 60 * 1000) % 24;
            long days = diff / (24 * 60 * 60 * 1000);
            if (hours > 0) {
                timeAgo = hours + "h";
            } else if (minutes > 0) {
                timeAgo = minutes + "m";
            } else if (seconds > 0) {
                timeAgo = seconds + "s";
            } else {
                timeAgo = "5m";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeAgo;
    }

    /**
     * Only "OKUNDU" (after trimming) selects R.string.read; any other value selects
     * R.string.unread. The long-press dialog passes the opposite of the chat's current status, so
     * the neutral button names the state the chat would switch to.
     */
    private String getReadLabel(String status) {
        String label = "";
        if (status.toString().trim().equals("OKUNDU"))
            label = context.getResources().getString(R.string.read);
        else
            label = context.getResources().getString(R.string.unread);
        return label;
    }

    private void refresh() {

    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    /**
     * Every position gets its own view type equal to the position, so RecyclerView reuses a holder
     * only for the same position. inflateViewHolder still inflates one layout for all types.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindConversation((ConversationViewHolder) holder, position);

    }

    /**
     * Messages are queried from the database on every bind, and only the last one is shown. Its
     * heart, photo and text fields are tested in that order against the "kayityok" marker, so a
     * message with a heart shows the heart layout even if it also has text. With no messages, the
     * visibility of neither layout is changed.
     */
    public void bindConversation(final ConversationViewHolder holder, final int position) {
        final Chat chat = conversations.get(position);
        DatabaseHelper messageStore = DatabaseHelper.getInstance(context);
        final List<Message> messages = messageStore.getMessagesForChat(chat.getId());
        if (chat != null) {
            // Unread chats ("OKUNMADI") get a bold name and message with black text. Any other
            // status gets normal weight and gray, so each branch resets what the other may have
            // set on the same holder.
            if (chat.getReadStatus().toString().trim().equals("OKUNMADI")) {
                holder.messageText.setTypeface(Typeface.DEFAULT_BOLD);
                holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
                holder.messageText.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.nameText.setTypeface(Typeface.DEFAULT);
                holder.messageText.setTypeface(Typeface.DEFAULT);
                holder.messageText.setTextColor(Color.GRAY);
            }
        }
        if (messages.size() > 0) {
            if (!messages.get(messages.size() - 1).getHeart().toString().trim().equals("kayityok")) {
                // if heart exists
                holder.messageLayout.setVisibility(View.INVISIBLE);
                holder.heartLayout.setVisibility(View.VISIBLE);
                holder.heartTimeText.setText(getTimeAgo(messages.get(messages.size() - 1).getTime()));
                System.out.println(messages.get(messages.size() - 1).getTime());
            } else if (!messages.get(messages.size() - 1).getPhotoUrl().toString().trim().equals("kayityok")) {
                holder.heartLayout.setVisibility(View.INVISIBLE);
                holder.messageLayout.setVisibility(View.VISIBLE);
                holder.timeText.setText(getTimeAgo(messages.get(messages.size() - 1).getTime()));

                //if photo exists
                if (messages.get(messages.size() - 1).getSide().toString().trim().equals("left")) { // the other person's photo
                    holder.messageText.setText(conversations.get(position).getName()+" "+context.getResources().getString(R.string.f_shared_photo));
                } else {// it's your photo
                    holder.messageText.setText(""+context.getResources().getString(R.string.you_shared_photo));
                }

            } else if (!messages.get(messages.size() - 1).getText().toString().trim().equals("kayityok")) {
                // if text exists.
                holder.heartLayout.setVisibility(View.INVISIBLE);
                holder.messageLayout.setVisibility(View.VISIBLE);
                holder.timeText.setText(getTimeAgo(messages.get(messages.size() - 1).getTime()));
                holder.messageText.setText(messages.get(messages.size() - 1).getText());
            }
        }
        holder.nameText.setText(chat.getName());
        // Glide loads the chat photo through CircleCropTransformation and caches both source and
        // result on disk; the profile placeholder shows until the photo arrives.
        Glide
                .with(context)
                .load(chat.getPhotoUrl())
                .placeholder(R.mipmap.profilephoto)
                .crossFade()
                .thumbnail(0.5f)
                .bitmapTransform(new CircleCropTransformation(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.avatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The started activity gets no extras, so the chosen chat reaches it only through
                // the static AppState.currentChat.
                AppState.currentChat = chat;
                Intent intent = new Intent(context, MesajYazActivity.class);
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            // Kept as a field so the button listeners created inside onLongClick can cancel the
            // dialog; each long press replaces it.
            MaterialDialog dialog;
            DatabaseHelper messageStore = DatabaseHelper.getInstance(context);

            @Override
            public boolean onLongClick(View v) {
                AppState.currentChat = chat;
                // The neutral button offers the status opposite to the current one: a chat marked
                // "OKUNDU" is offered "OKUNMADI" and gets the unread label.
                String reverseRead = "OKUNDU";
                if (chat.getReadStatus().toString().equals("OKUNDU")) {
                    reverseRead = "OKUNMADI";
                }
                dialog = new MaterialDialog.Builder(context)
                        .title("" + context.getResources().getString(R.string.options))
                        .positiveText("" + context.getResources().getString(R.string.delete_big))
                        .negativeText("" + context.getResources().getString(R.string.edit))
                        .neutralText("" + getReadLabel(reverseRead))
                        .negativeColor(Color.parseColor("#424242"))
                        .positiveColor(Color.parseColor("#424242"))
                        .neutralColor(Color.parseColor("#424242"))
                        .show();
                dialog.getActionButton(DialogAction.NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the chat back from AppState rather than from the bound item;
                        // onLongClick set it to this card's chat just before the dialog opened.
                        Chat chat = AppState.currentChat;
                        if (chat.getReadStatus().toString().trim().equals("OKUNDU")) {
                            chat.setReadStatus("OKUNMADI");
                        } else {
                            chat.setReadStatus("OKUNDU");
                        }
                        messageStore.updateChat(chat);
                        AppState.currentChat = chat;
                        dialog.cancel();
                        // Reloads every chat so that the card's bold or gray style follows the new
                        // status.
                        updateConversations(messageStore.getAllChats());
                    }
                });
                dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The edit screen is started without extras; at this point
                        // AppState.currentChat still holds this card's chat.
                        Intent intent = new Intent(context, SohbetDuzenleActivity.class);
                        context.startActivity(intent);
                        dialog.cancel();
                    }
                });
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the chat held in AppState, then refills the list from the
                        // database before closing the dialog.
                        messageStore.deleteChat(AppState.currentChat, true);
                        updateConversations(messageStore.getAllChats());
                        dialog.cancel();
                    }
                });
                return true;
            }
        });
    }

    /**
     * Replaces the adapter's contents in place with the given list and redraws every row. The
     * extra getAllChats call only gates the update on the database returning a non-null list; its
     * result is not used.
     */
    public void updateConversations(List<Chat> conversations) {
        DatabaseHelper messageStore = DatabaseHelper.getInstance(context);
        if (messageStore.getAllChats() != null) {
            this.conversations.clear();
            this.conversations.addAll(conversations);
            notifyDataSetChanged();
        }
    }

    public ConversationViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Both branches inflate sohbetler_card, so neither the view type nor the API level changes
        // the layout.
        if (viewType == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sohbetler_card, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sohbetler_card, parent, false);
        }
        return new ConversationViewHolder(view);
    }

    /*--- a ViewHolder to hold our widgets ---*/

    public class ConversationViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per inflated card. bindConversation shows one of messageLayout
         * and heartLayout and hides the other.
         */
        TextView nameText;
        TextView messageText;
        TextView timeText;
        TextView heartTimeText;
        ImageView avatar;
        RelativeLayout messageLayout;
        RelativeLayout heartLayout;

        public ConversationViewHolder(View conversation) {
            super(conversation);
            nameText = ((TextView) conversation.findViewById(R.id.txt_isim));
            messageText = ((TextView) conversation.findViewById(R.id.txt_mesaj));
            timeText = ((TextView) conversation.findViewById(R.id.txt_saat));
            heartTimeText = ((TextView) conversation.findViewById(R.id.txt_saat_kalp));
            avatar = ((ImageView) conversation.findViewById(R.id.img_fotograf));
            heartLayout = (RelativeLayout) conversation.findViewById(R.id.rl_txt_sohbet_kalp);
            messageLayout = (RelativeLayout) conversation.findViewById(R.id.rl_txt_sohbet_mesaj);
        }
    }
}
