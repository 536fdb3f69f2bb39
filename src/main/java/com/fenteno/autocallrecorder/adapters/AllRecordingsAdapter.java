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
import com.fenteno.autocallrecorder.models.AllRecordingsDetailes;
import com.fenteno.autocallrecorder.utils.CircleTransform;
import com.fenteno.autocallrecorder.utils.VideoRequestHandler;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds recording rows from the caller's list; the reference is kept, not copied, so changes show
 * only after the caller notifies the adapter.
 */
public class AllRecordingsAdapter extends RecyclerView.Adapter<AllRecordingsAdapter.ViewHolder> {

    private List<AllRecordingsDetailes> mDataset;
    private VideoRequestHandler videoRequestHandler;
    private static Picasso picassoInstance;

    // Provide a suitable constructor (depends on the kind of dataset)
    public AllRecordingsAdapter(List<AllRecordingsDetailes> myDataset,Context context) {
        mDataset = myDataset;
        videoRequestHandler = new VideoRequestHandler();
        // One separate Picasso instance, built by the first adapter on the application context
        // so it holds no Activity, serves every later one. The request handler added here lets it
        // load URIs that the default handlers do not cover.
        if (picassoInstance == null) {
            picassoInstance = new Picasso.Builder(context.getApplicationContext())
                    .addRequestHandler(videoRequestHandler)
                    .build();
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public AllRecordingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // create a new view
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_all_call_records, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        holder.txtHeader.setText(mDataset.get(position).getName());
        holder.txtViewDuration.setText(mDataset.get(position).getDuration());

        // getImgURI must not be null, since Uri.parse throws on null. The person icon is shown
        // while loading and on failure, and fit() waits until the view is measured.
        picassoInstance.load(Uri.parse(mDataset.get(position).getImgURI()))
                .transform(new CircleTransform())
                .placeholder(R.drawable.ic_person)
                .error(R.drawable.ic_person)
                .fit()
                .into(holder.imgImageViewThumb);


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null dataset would throw here, so the constructor needs a non-null list.
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView txtHeader;
        public TextView txtViewDuration;
        public ImageView imgImageViewThumb;
        public RelativeLayout relativeLayoutBG;

        public ViewHolder(View v) {
            super(v);
            txtHeader = (TextView) v.findViewById(R.id.frag_all_call_records_tv_title);
            txtViewDuration = (TextView) v.findViewById(R.id.frag_all_call_records_tv_duraion);
            imgImageViewThumb = (ImageView) v.findViewById(R.id.frag_all_call_records_img);
            relativeLayoutBG = (RelativeLayout) v.findViewById(R.id.frag_all_call_records_rl);
            // Clicks are taken on the row's background layout, not on the whole item view.
            relativeLayoutBG.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is optional; clicks before SetOnItemClickListener is called are
            // ignored.
            if(mItemClickListener!=null){
                // Layout position can differ from the adapter position while list updates are
                // still pending.
                mItemClickListener.onItemClick(v,getLayoutPosition());
            }
        }
    }

    //OnItemClickListener

    AllRecordingsAdapter.OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    // Setter
    public void SetOnItemClickListener(final AllRecordingsAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
