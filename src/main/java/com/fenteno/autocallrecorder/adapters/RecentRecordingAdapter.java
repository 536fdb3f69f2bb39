package com.fenteno.autocallrecorder.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteno.autocallrecorder.R;
import com.fenteno.autocallrecorder.models.CallDetailes;
import com.fenteno.autocallrecorder.utils.CircleTransform;
import com.fenteno.autocallrecorder.utils.VideoRequestHandler;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds recent-call rows from the caller's list; the reference is kept, not copied, so changes
 * show only after the caller notifies the adapter.
 */
public class RecentRecordingAdapter extends RecyclerView.Adapter<RecentRecordingAdapter.ViewHolder> {

    private List<CallDetailes> mDataset;
    private VideoRequestHandler videoRequestHandler;
    private static Picasso picassoInstance;


    // Provide a suitable constructor (depends on the kind of dataset)
    public RecentRecordingAdapter(List<CallDetailes> myDataset, Context ctx) {
        mDataset = myDataset;

        videoRequestHandler = new VideoRequestHandler();
        // One separate Picasso instance, built by the first adapter on the application context so
        // no Activity is held, serves every later one. The added request handler lets it load URIs
        // that the default handlers do not cover.
        if (picassoInstance == null) {
            picassoInstance = new Picasso.Builder(ctx.getApplicationContext())
                    .addRequestHandler(videoRequestHandler)
                    .build();
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecentRecordingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
        // create a new view
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_call_records, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecentRecordingAdapter.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.txtTextViewTitle.setText(mDataset.get(position).getName());
        // Time and duration are shown as stored strings, with no formatting.
        holder.txtTextViewTime.setText(mDataset.get(position).getCallingTime());
        holder.txtTextViewDuration.setText(mDataset.get(position).getDuration());
        // Only an exact, case-sensitive "IN" gets the incoming icon; any other value, even empty,
        // gets the outgoing one. A null call type throws.
        if(mDataset.get(position).getCallType().equals("IN")){
            holder.imgCallInOut.setImageResource(R.drawable.ic_call_in);
        }else{
            holder.imgCallInOut.setImageResource(R.drawable.ic_call_out);
        }
        // getImageUri must not be null, since Uri.parse throws on null. The person icon covers
        // both loading and failure.
        picassoInstance.load(Uri.parse(mDataset.get(position).getImageUri()))
                .transform(new CircleTransform())
                .placeholder(R.drawable.ic_person)
                .error(R.drawable.ic_person)
                .fit()
                .into(holder.imgThumb);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView txtTextViewTitle;
        public TextView txtTextViewTime;
        public TextView txtTextViewDuration;
        public ImageView imgThumb;
        public ImageView imgCallInOut;
        public RelativeLayout relativeLayoutBG;

        public ViewHolder(View v) {
            super(v);
            txtTextViewTitle = (TextView) v.findViewById(R.id.frag_call_records_tv_title);
            txtTextViewTime = (TextView) v.findViewById(R.id.frag_call_records_tv_time);
            txtTextViewDuration = (TextView) v.findViewById(R.id.frag_call_records_tv_duraion);
            imgThumb = (ImageView) v.findViewById(R.id.frag_call_records_img);
            imgCallInOut = (ImageView) v.findViewById(R.id.frag_call_records_img_call_in_out);
            relativeLayoutBG = (RelativeLayout) v.findViewById(R.id.frag_call_records_rl);
            relativeLayoutBG.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is optional; clicks before SetOnItemClickListener is called are
            // ignored.
            if(mItemClickListener!=null){
                // Layout position can lag the adapter position while updates are pending.
                mItemClickListener.onItemClick(v,getLayoutPosition());
            }
        }
    }

    //OnItemClickListener

    RecentRecordingAdapter.OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    // Setter
    public void SetOnItemClickListener(final RecentRecordingAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
