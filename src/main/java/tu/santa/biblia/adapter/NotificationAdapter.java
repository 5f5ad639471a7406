/*
 * Lists stored notifications. Each row shows a day, a title, a timestamp, two-letter initials
 * coloured by the matching book, and an ad banner on even positions. Binding splits the stored
 * text into day and title, matches the title's leading word against BookRepository's book names,
 * and wires a remove button. That button deletes the entry from NotificationDao and from the
 * in-memory list together. The view holder handles row, share and copy clicks: it sends text
 * intents through the supplied NotificationActivity and then passes the click on to the
 * ItemClickListener that was set before the holders were created.
 */
package tu.santa.biblia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.softwap.sagrada.R;

import java.util.ArrayList;

import tu.santa.biblia.ThemeColors;
import tu.santa.biblia.activities.NotificationActivity;
import tu.santa.biblia.listener.ItemClickListener;
import tu.santa.biblia.model.BookInfo;
import tu.santa.biblia.model.NotificationItem;
import tu.santa.biblia.data.BookRepository;
import tu.santa.biblia.db.dao.NotificationDao;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This list is public and the remove button changes it in place, so any caller holding the
     * same list sees the deletions.
     */
    public ArrayList<NotificationItem> notifications;
    /**
     * Used to start the share chooser activities so that they return a result.
     */
    NotificationActivity activity;
    private Context context;
    /**
     * Each holder receives this value when it is created, so setListener only reaches holders
     * created afterwards.
     */
    private ItemClickListener listener;

    public NotificationAdapter(Context context, ArrayList<NotificationItem> notifications, NotificationActivity activity) {
        this.context = context;
        this.notifications = notifications;
        this.activity = activity;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Even positions (0, 2, 4 and so on) show the holder's banner and odd ones hide it.
        // Holders are recycled, so visibility is set again on every bind.
        if (position % 2 == 0) {
            ((NotificationViewHolder) holder).adView.setVisibility(View.VISIBLE);
        } else {
            ((NotificationViewHolder) holder).adView.setVisibility(View.GONE);
        }
        Log.e("*************position*", String.valueOf(position));
        String text = notifications.get(position).getText();
        String dateTime = notifications.get(position).getDateTime();
        ((NotificationViewHolder) holder).notification = notifications.get(position);
        ((NotificationViewHolder) holder).position = position;
        // Everything below, including the remove listener, is set only when the text is present.
        if (text != null) {
            // Highlighted entries get a bold title in one fixed colour. The others are reset to
            // normal weight and another fixed colour, because a recycled holder may still carry
            // the bold style.
            if (notifications.get(position).isHighlighted()) {
                ((NotificationViewHolder) holder).titleView.setTypeface(null, Typeface.BOLD);
                ((NotificationViewHolder) holder).titleView.setTextColor(Color.parseColor("#ff0101"));
            } else {
                ((NotificationViewHolder) holder).titleView.setTypeface(null, Typeface.NORMAL);
                ((NotificationViewHolder) holder).titleView.setTextColor(Color.parseColor("#000000"));
            }
            Log.e("***********", text);
            ((NotificationViewHolder) holder).subtitleView.setText(dateTime);

            // The text has the form "<day>--<title>"; the title starts with the book name before "-"
            String[] parts = text.split("--");
            // For "Lunes--Juan-3:16", the day is "Lunes" and the title is "Juan-3:16".
            String day = parts[0];
            ((NotificationViewHolder) holder).showDateView.setText(day);

            String title = parts[1];
            ((NotificationViewHolder) holder).titleView.setText(title);

            // Only the first piece, the text before the first "-", is compared with book names.
            String[] abbreviateBook = title.split("-");

            // Scans every book in the repository. A case-insensitive name match takes the
            // background colour from the theme's background array at the book's divider id, and a
            // later match would overwrite an earlier one.
            for (int i = 0; i < BookRepository.getInstance().books.size(); i++) {
                String nameBook = BookRepository.getInstance().books.get(i).getName();
                if (abbreviateBook[0].toLowerCase().equals(nameBook.toLowerCase())) {
                    String[] themeColor = ThemeColors.backgroundColors(context);
                    BookInfo bookInfo = BookRepository.getInstance().books.get(i);

                    Log.e("***********", String.valueOf(BookRepository.getInstance().books.size()));
                    ((NotificationViewHolder) holder).initialsView.setBackgroundColor(Color.parseColor(themeColor[bookInfo.getDividerId()]));
                }

            }

            // Removing every character outside A-Z and a-z leaves only letters, so "Juan-3:16"
            // becomes "Juan" and the initials are "Ju". Accented letters are removed too, so
            // "Génesis" yields "Gn".
            title = title.replaceAll("[^A-Za-z]+", "");
            String simpleTitle = title.substring(0, 2);

            ((NotificationViewHolder) holder).initialsView.setText(simpleTitle);

            ((NotificationViewHolder) holder).removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deletes the stored record by the holder's notification id, then removes the
                    // list entry at the position captured during this bind.
                    int i = ((NotificationViewHolder) holder).notification.getId();
                    NotificationDao notificationDao = new NotificationDao(context);
                    notificationDao.delete(i);
                    notifications.remove(position);
                    notifyItemRemoved(position);
                    // Rebinding the rows from here to the end refreshes the position that each
                    // later row's listener captured.
                    notifyItemRangeChanged(position, notifications.size());

                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // There is only one row layout, so viewType is ignored and every holder is a
        // NotificationViewHolder, which the casts in onBindViewHolder depend on.
        view = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);
        // The holder stores the listener value as it is at this moment. The constructor never
        // reads the type argument 1.
        NotificationViewHolder holderNotification = new NotificationViewHolder(context, view, 1, listener);
        return holderNotification;

    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Also acts as the click handler for the row, share and copy views; the remove button gets its
     * own listener in onBindViewHolder.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView showDateView;
        private TextView initialsView;
        private TextView titleView;
        private TextView subtitleView;
        private ImageView shareButton;
        private ImageView copyButton;
        private ImageView removeButton;
        private ItemClickListener listener;
        private AdView adView;

        /**
         * Both fields are written on each bind, and the remove listener reads the notification's
         * id.
         */
        int position;
        NotificationItem notification;

        public NotificationViewHolder(Context context, final View view, int type, ItemClickListener listener) {
            super(view);
            this.listener = listener;
            view.setOnClickListener(this);
            showDateView = view.findViewById(R.id.show_date);
            initialsView = view.findViewById(R.id.two_letter);
            titleView = view.findViewById(R.id.tvTitle);
            subtitleView = view.findViewById(R.id.tvSubTitle);
            shareButton = view.findViewById(R.id.imgShare);
            shareButton.setOnClickListener(this);
            copyButton = view.findViewById(R.id.imgCopy);
            copyButton.setOnClickListener(this);
            removeButton = view.findViewById(R.id.remove_notify);
            // Each holder requests one ad when it is created, not on every bind, and a failed load
            // hides the banner.
            adView = view.findViewById(R.id.adView_item);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {

                }


            });
        }


        @Override
        public void onClick(View view) {


            // The view id picks the action. A tap on the row itself matches no case and only
            // reaches the listener below.
            switch (view.getId()) {

                // Sends the title and timestamp as plain text, limited to the package set on the
                // intent and wrapped in a chooser. Request code 0 tells this result apart from the
                // other action's code 1.
                case R.id.imgShare:
                    String notification_text = titleView.getText().toString();
                    String notification_time = subtitleView.getText().toString();
                    Intent whatsAppShareIntent = new Intent(Intent.ACTION_SEND);
                    whatsAppShareIntent.setType("text/plain");
                    whatsAppShareIntent.setPackage("com.whatsapp");
                    whatsAppShareIntent.putExtra(Intent.EXTRA_TEXT, " - " + notification_text + " - " + notification_time);
                    whatsAppShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivityForResult(Intent.createChooser(whatsAppShareIntent, "compartilhar"), 0);

                    break;

                // Sends the title and timestamp joined by " - " as plain text to the package named
                // below, through a chooser with request code 1.
                case R.id.imgCopy:
                    String note = titleView.getText().toString();
                    String dateTime = subtitleView.getText().toString();

                    Log.e("************", note);
                    Log.e("************", dateTime);

                    Intent messengerShareIntent = new Intent();
                    messengerShareIntent.setAction(Intent.ACTION_SEND);
                    messengerShareIntent.putExtra(Intent.EXTRA_TEXT, note + " - " + dateTime);
                    messengerShareIntent.setType("text/plain");
                    messengerShareIntent.setPackage("com.facebook.orca");
                    activity.startActivityForResult(Intent.createChooser(messengerShareIntent, "compartilhar"), 1);

                    break;


            }

            // Runs after either share action as well, so the listener sees every click along with
            // the holder's current adapter position.
            if (listener != null) {
                listener.onItemClick(getAdapterPosition(), view);
            }

        }


    }


}
