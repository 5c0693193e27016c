/*
 * Renders one Message as a list: an optional header row that shows the message title, then one row
 * per entry in message.fragments. getItemViewType turns each fragment's type into a view type,
 * onCreateViewHolder picks the layout and holder for that type, and onBindViewHolder fills the
 * holder and sets padding from the neighbouring fragments. When a header view is set, each method
 * that reads a fragment subtracts one from the adapter position, which keeps header rows and
 * fragment indices in step.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.MFragment;
import com.draranix.volvo.Entity.Message;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Holder.HakkaHeaderHolder;
import com.draranix.volvo.Holder.HakkaLinkHolder;
import com.draranix.volvo.Holder.HakkaPhotoHolder;
import com.draranix.volvo.Holder.HakkaTextHolder;
import com.draranix.volvo.Holder.HakkaTitleHolder;
import com.draranix.volvo.R;

public class MessageContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType; TYPE_NORMAL covers any fragment whose type is not
     * matched, including a null type or an index past the list.
     */
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_NORMAL = 1;
    public final static int TYPE_TITLE = 2;
    public final static int TYPE_TEXT = 3;
    public final static int TYPE_PHOTO = 4;
    public final static int TYPE_LINK = 5;

    /**
     * Source of both the header title and the fragment rows; a null message or a null fragments
     * list gives zero fragment rows in getItemCount.
     */
    private Message message = null;
    /**
     * When non-null, this view sits at adapter position 0 and shifts every fragment row down by
     * one.
     */
    private View headerView = null;
    private Activity activity = null;

    private LayoutInflater inflater = null;

    public MessageContentAdapter(Activity activity) {
        this.activity = activity;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        if(headerView != null && position == 0) {
            return TYPE_HEADER;
        }

        // Maps the adapter position to a fragment index, e.g. with a header, position 3 reads
        // fragments.get(2); the null and bounds checks below fall back to TYPE_NORMAL instead of
        // throwing.
        int _position = headerView != null ? position - 1 : position;
        if(message != null && message.fragments != null && _position < message.fragments.size()
            && message.fragments.get(_position).type != null) {
            switch (message.fragments.get(_position).type) {
                case LINK:
                    return TYPE_LINK;
                case TEXT:
                    return TYPE_TEXT;
                // FILE fragments share the title layout and holder; types outside these four, such
                // as TITLE, end at TYPE_NORMAL, which onCreateViewHolder also builds as a title
                // row.
                case FILE:
                    return TYPE_TITLE;
                case PHOTO:
                    return TYPE_PHOTO;
            }
        }

        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if(type == TYPE_HEADER) {
            // The header row reuses the view passed to setHeaderView instead of inflating one,
            // stretched to full width with wrapped height.
            View itemView = headerView;
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new HakkaHeaderHolder(itemView);
        }
        else if(type == TYPE_TEXT) {
            View itemView = inflater.inflate(R.layout.message_text, null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new HakkaTextHolder(itemView);
        }
        else if(type == TYPE_TITLE) {
            View itemView = inflater.inflate(R.layout.message_title, null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new HakkaTitleHolder(itemView);
        }
        else if(type == TYPE_PHOTO) {
            View itemView = inflater.inflate(R.layout.message_photo, null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new HakkaPhotoHolder(itemView);
        }
        else if(type == TYPE_LINK) {
            // Link rows inflate the same layout as text rows but bind through HakkaLinkHolder,
            // which gets the title and content joining and link detection in onBindViewHolder.
            View itemView = inflater.inflate(R.layout.message_text, null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new HakkaLinkHolder(itemView);
        }
        else {
            View itemView = inflater.inflate(R.layout.message_title, null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new HakkaTitleHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Padding runs only for positions after the first, and each later setPadding replaces the
        // earlier one, so a LINK row that also sits before another LINK keeps the top padding from
        // the last block.
        if(i > 0) {
            int dataPosition = headerView != null ? i - 1 : i;
            // A row directly after a TITLE fragment gets side and bottom padding but none on top;
            // startPosition is only checked for being non-negative.
            int startPosition = dataPosition - 1;
            if(startPosition >= 0 && message.fragments.get(startPosition).type == C.FragmentType.TITLE) {
                viewHolder.itemView.setPadding(
                        (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10.f),
                        0,
                        (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10.f),
                        (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10.f)
                );
            }
            // LINK rows themselves get the same side and bottom padding.
            if(message.fragments.get(dataPosition).type == C.FragmentType.LINK) {
                viewHolder.itemView.setPadding(
                        (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10.f),
                        0,
                        (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10.f),
                        (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10.f)
                );
            }
            // A row just before a LINK gets top and side padding with none at the bottom;
            // endPosition is checked against the list size first.
            int endPosition = dataPosition + 1;
            if(endPosition < message.fragments.size() && message.fragments.get(endPosition).type == C.FragmentType.LINK) {
                viewHolder.itemView.setPadding(
                        (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10.f),
                        (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10.f),
                        (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10.f),
                        0
                );
            }
        }

        // The header shows message.title, or clears its text when no message is set.
        if(viewHolder instanceof HakkaHeaderHolder) {
            ((HakkaHeaderHolder) viewHolder).title.setText(message != null ? message.title : null);
        }
        else if(viewHolder instanceof HakkaTextHolder) {
            int dataPosition = headerView != null ? i - 1 : i;
            MFragment fragment = message.fragments.get(dataPosition);
            ((HakkaTextHolder) viewHolder).content.setText(fragment.content);
        }
        else if(viewHolder instanceof HakkaTitleHolder) {
            int dataPosition = headerView != null ? i - 1 : i;
            MFragment fragment = message.fragments.get(dataPosition);
            ((HakkaTitleHolder) viewHolder).title.setText(fragment.content);
        }
        else if(viewHolder instanceof HakkaPhotoHolder){
            int dataPosition = headerView != null ? i - 1 : i;
            MFragment fragment = message.fragments.get(dataPosition);
            // The photo fragment's content is handed to Glide as the load source and shown in the
            // holder's image.
            GlideApp.with(activity).load(fragment.content).into(((HakkaPhotoHolder) viewHolder).image);
        }
        else if(viewHolder instanceof HakkaLinkHolder) {
            int dataPosition = headerView != null ? i - 1 : i;
            MFragment fragment = message.fragments.get(dataPosition);
            String title = fragment.title;
            String content = fragment.content;
            // Builds the text as title, a space, then content, skipping any part that is null or
            // empty: title "News" and content "more" give "News more", and an empty title gives
            // just "more".
            StringBuilder builder = new StringBuilder();
            if(!T.isNullOrEmpty(title)) {
                builder.append((title + " "));
            }
            if(!T.isNullOrEmpty(content)) {
                builder.append(content);
            }
            ((HakkaLinkHolder) viewHolder).content.setText(builder.toString());
            // Linkify.ALL scans the joined text and turns web addresses, email addresses and phone
            // numbers in it into clickable spans.
            Linkify.addLinks(((HakkaLinkHolder) viewHolder).content, Linkify.ALL);
        }
    }

    @Override
    public int getItemCount() {
        // One row per fragment plus one for the header when set, e.g. 4 fragments with a header
        // give 5 rows.
        int size = (message != null && message.fragments != null) ? message.fragments.size() : 0;
        return headerView != null ? (size + 1) : size;
    }

    /**
     * Swaps the message without calling notifyDataSetChanged, so the caller has to refresh the
     * adapter for the list to change.
     */
    public void setData(Message message) {
        this.message = message;
    }

    /**
     * Setting or clearing the header changes the row count and moves every fragment row, so the
     * whole list is refreshed.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }
}
