/*
 * Shows notifications as rows inflated from activity_single_post, each with a title, a message and
 * an optional image loaded with Glide. The adapter holds the caller's list: add appends to it and
 * reports the inserted range, and each bind reads one Notification by position. Tapping the image
 * opens a full-screen viewer for that single picture. The nested RecyclerTouchListener is a
 * separate helper that can be attached to any RecyclerView. It turns taps and long presses into
 * ClickListener callbacks carrying the child view and its position.
 */
package unp.com.codezync.unp.unpandroid.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

import unp.com.codezync.unp.unpandroid.R;
import unp.com.codezync.unp.unpandroid.models.Notification;

/**
 * Adapter for notification rows, each a title and message beside its image.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private List<Notification> notifications;
    private Context mContext;
    private Activity mActivity;
    private static final String TAG = "CZ-NotificationAdapter";

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView message;
        public ImageView notificationImage;
        private RelativeLayout rl_notification;

        public MyViewHolder(View view) {
            super(view);
            Log.d(TAG, "MyViewHolder: ");
            rl_notification = view.findViewById(R.id.rl_notification);
            title = view.findViewById(R.id.lbl_title);
            message = view.findViewById(R.id.lbl_message);
            notificationImage = view.findViewById(R.id.img_notification);
        }
    }

    public NotificationAdapter(Context context,Activity activity, List<Notification> notifications) {
        Log.d(TAG, "NotificationAdapter: ");
        this.mContext = context;
        mActivity = activity;
        this.notifications = notifications;
    }

    @Override
    public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.d(TAG, "onCreateViewHolder: ");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_single_post, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * The start index is taken before addAll so the insert notice covers only the new items. For
     * example, 10 existing and 5 added gives start 10, count 5, which means rows 10 to 14.
     */
    public void add(List<Notification> data) {
        Log.i(TAG, "Executing add...");
        int pos = notifications.size();
        notifications.addAll(data);
        notifyItemRangeInserted(pos,data.size());
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Log.d(TAG, "onBindViewHolder: ");

        // Title, message and image URL must be non-null, because equalsIgnoreCase is called on
        // each. An empty value or the text "null" in any case counts as absent.
        final Notification notification = notifications.get(position);

        //handle the title
        if(!notification.getTitle().equalsIgnoreCase("") && !notification.getTitle().equalsIgnoreCase("null")){
            // Setting "" in the else branch matters because holders are recycled. Without it, a
            // row without a title would keep the previous row's title.
            holder.title.setText(notification.getTitle());
        }else{
            holder.title.setText("");
        }

        if(!notification.getMessage().equalsIgnoreCase("") && !notification.getMessage().equalsIgnoreCase("null")){
            holder.message.setText(notification.getMessage());
        }else{
            holder.message.setText("");
        }

        // With no image URL a recycled holder's picture is cleared.
        if(!notification.getImageUrl().equalsIgnoreCase("") && !notification.getImageUrl().equalsIgnoreCase("null")){
            Glide.with(mContext).load(notification.getImageUrl()).into(holder.notificationImage);
        }else{
            Glide.with(mContext).clear(holder.notificationImage);
        }


        /**
         * On click of the image, user will be sent to the image viewer
         **/

        holder.notificationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The viewer gets a one-item list holding this row's URL and starts at index
                    // 0. The listener captures the Notification from this bind, and a later bind
                    // replaces the listener.
                    List<String> images = new ArrayList<>();
                    images.add(notification.getImageUrl());
                    new ImageViewer.Builder(mContext,images)
                            .setStartPosition(0)
                            .hideStatusBar(false)
                            .show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        /**
         * Clicks on the row itself are ignored.
         **/
        holder.rl_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Handles taps and long presses without taking over the list's touch stream. The helper
     * inspects events while RecyclerView intercepts them and always lets them pass on.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener{

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener){
            this.clickListener = clickListener;
            // onSingleTapUp returns true only when a tap finishes. onTouchEvent then reports true,
            // so each tap produces one onClick, while a drag or fling produces none.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The child is found from the press coordinates. A long press on empty space
                    // between rows finds no child and calls nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

                    if(child != null && clickListener != null){
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Every event goes through the detector so it can track the whole gesture, even though
            // only a tap-up leads to a callback.
            View child = rv.findChildViewUnder(e.getX(), e.getY());

            if(child != null && clickListener != null && gestureDetector.onTouchEvent(e)){
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false keeps the RecyclerView scrolling and its children receiving their
            // own clicks.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
    }

    /**
     * Callers implement both methods. The position comes from RecyclerView's child position for
     * the view under the touch.
     */
    public interface ClickListener{
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }
}
