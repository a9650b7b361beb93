/*
 * Binds TicketBean items to rows of an XListView: getExView reuses or inflates a row with a
 * TicketViewHolder, attaches the order click handler, then assignment fills every view. Poster
 * images come from SyncImageLoader. Each image view is tagged with its path, so the asynchronous
 * callback finds the row still showing that path through findViewWithTag, and a row recycled to
 * another path is not matched. Tapping the order image creates a TicketModel for the film code
 * stored under tag_2 and calls bind. Its callbacks post 1 or 2 to a Handler, which shows a success
 * or failure toast.
 */
package com.miledor.egov.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledor.egov.app.R;
import com.miledor.egov.entity.TicketBean;
import com.miledor.egov.entity.TicketModel;
import com.miledor.egov.ui.custom.Toaster;
import com.miledor.egov.ui.widget.XListView;
import com.miledor.egov.utils.SyncImageLoader;

public class TicketAdapter extends MotherAdapter<TicketBean> {

	/**
	 * The list searched by tag when a poster finishes loading.
	 */
	private XListView mListView;

	private SyncImageLoader imageLoader;
	/**
	 * Holds only the most recent order model; each tap replaces it.
	 */
	private TicketModel mTicketModel;

	public TicketAdapter(Context context, XListView listView) {
		super(context);
		this.mListView = listView;
		imageLoader = new SyncImageLoader();
	}

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        TicketViewHolder holder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.ticket_item, null);
            holder = new TicketViewHolder();
            findViewById(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (TicketViewHolder) convertView.getTag();
        }
        // The listener is attached on every bind, before assignment runs, because assignment
        // removes it again for statuses "1" to "4". Reversing the two steps would leave those rows
        // tappable.
        holder.imOrder.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
				// mContext must be an Activity for this cast to work. The film code comes from
				// tag_2, which assignment sets on each bind, so it follows the row's current item.
				mTicketModel = new TicketModel((Activity) mContext, v.getTag(R.id.tag_2).toString(), new TicketModel.BindListener() {
					@Override
					public void onSuccess() {
						// On success the row takes the same look as status "2": the wait image and
						// no listener. This lasts until the next rebind, which redraws the row
						// from the bean's status.
						v.setOnClickListener(null);
						((ImageView) v).setImageResource(R.drawable.ticket_order_wait);
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onFailed() {
						handler.sendEmptyMessage(2);
					}
				});
				mTicketModel.bind();
			}
        });

		assignment(holder, position, getItem(position));

        return convertView;
    };

    /**
     * The Handler is bound to the looper of the thread that builds the adapter. what 1 means
     * success and 2 means failure; any other code is ignored.
     */
    private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toaster.show(mContext, mContext.getString(R.string.success_ticket_submit_info));
			} else if (msg.what == 2) {
				Toaster.show(mContext, mContext.getString(R.string.failed_ticket_submit_info));
			}
		}
	};

    class TicketViewHolder {
        public ImageView ivFilmImage;
        public TextView tvFilmName, tvFilmIntro, tvTheater, tvFare, tvAddress, tvTime, tvEndTime, tvStarring;
        public ImageView imOrder;
    }

    /**
     * Looks up every holder view once per inflated row.
     */
    private void findViewById(TicketViewHolder holder, View convertView) {
        holder.ivFilmImage = (ImageView) convertView.findViewById(R.id.iv_filmImage);
        holder.tvFilmName = (TextView) convertView.findViewById(R.id.tv_title);
        holder.tvFilmIntro = (TextView) convertView.findViewById(R.id.tv_filmIntro);
        holder.tvTheater = (TextView) convertView.findViewById(R.id.tv_theater);
        holder.tvFare = (TextView) convertView.findViewById(R.id.tv_fare);
        holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
        holder.tvStarring = (TextView) convertView.findViewById(R.id.tv_starring);
        holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_endtime);
        holder.imOrder = (ImageView) convertView.findViewById(R.id.iv_ticket_order);
    }

	private void assignment(TicketViewHolder holder, int position, Object obj) {
        // obj must be a TicketBean or the cast throws ClassCastException.
        TicketBean ticket = (TicketBean) obj;

        String imagePath = ticket.getPictureAdd();
        // The tag is set even when the path is empty, and the loader callback matches rows by this
        // exact string.
        holder.ivFilmImage.setTag(imagePath);

        // An empty path hides the image view, so a recycled row keeps no old poster.
            if (!TextUtils.isEmpty(imagePath)) {
                holder.ivFilmImage.setVisibility(View.VISIBLE);
                // A non-null return is shown at once. A null return shows the loading drawable
                // until imageLoaded supplies the bitmap for the row still tagged with that URL.
                Bitmap bmp = imageLoader.loadBitmap(imagePath, new SyncImageLoader.BitmapCallback() {
                    @Override
                    public void imageLoaded(Bitmap bitmap, String imageUrl) {
                        ImageView imageViewByTag = (ImageView) mListView.findViewWithTag(imageUrl);
                        if (imageViewByTag != null && bitmap != null) {
                            imageViewByTag.setImageBitmap(bitmap);
                            // Background 0 removes any background resource once a real bitmap is
                            // shown.
                            imageViewByTag.setBackgroundResource(0);
                        }
                    }
                });
                if (bmp == null) {
                    holder.ivFilmImage.setImageResource(R.drawable.loading);
                } else {
                    holder.ivFilmImage.setImageBitmap(bmp);
                    holder.ivFilmImage.setBackgroundResource(0);
                }
            } else {
                holder.ivFilmImage.setVisibility(View.GONE);
            }

        holder.tvFilmName.setText(ticket.getFilmName());
        holder.tvStarring.setText(ticket.getStarring());
        holder.tvTheater.setText(ticket.getTheater());
        holder.tvAddress.setText(ticket.getFadr());

        // The intro arrives Base64-encoded, and the decoded bytes are turned into text with the
        // platform default charset.
        byte[] data = Base64.decode(ticket.getFilmIntro(), Base64.DEFAULT);
        holder.tvFilmIntro.setText(new String(data));

        // The seconds are dropped, e.g. "19:30:00" gives "19:30"; a time without seconds stays as it is.
        holder.tvTime.setText(ticket.getBeginTime().replaceFirst("(\\d+:\\d+):\\d+", "$1"));
        holder.tvEndTime.setText(ticket.getEndTime().replaceFirst("(\\d+:\\d+):\\d+", "$1"));
        holder.tvFare.setText(ticket.getFare());
        holder.imOrder.setTag(R.id.tag_1, ticket.getStatus());
        // tag_2 holds the film code read by the order click listener.
        holder.imOrder.setTag(R.id.tag_2, ticket.getFilmCode());

        // Statuses "1" to "4" each map to their own order drawable and drop the listener. An
        // empty, null or other status shows the default image and keeps the listener from
        // getExView, so only those rows can be ordered.
        if (!TextUtils.isEmpty(ticket.getStatus()) && ticket.getStatus().equals("1")) {
            holder.imOrder.setImageResource(R.drawable.ticket_order_end);
            holder.imOrder.setOnClickListener(null);
        } else if (!TextUtils.isEmpty(ticket.getStatus()) && ticket.getStatus().equals("2")) {
            holder.imOrder.setImageResource(R.drawable.ticket_order_wait);
            holder.imOrder.setOnClickListener(null);
        } else if (!TextUtils.isEmpty(ticket.getStatus()) && ticket.getStatus().equals("3")) {
            holder.imOrder.setImageResource(R.drawable.ticket_order_yes);
            holder.imOrder.setOnClickListener(null);
        } else if (!TextUtils.isEmpty(ticket.getStatus()) && ticket.getStatus().equals("4")) {
            holder.imOrder.setImageResource(R.drawable.ticket_order_no);
            holder.imOrder.setOnClickListener(null);
        } else
            holder.imOrder.setImageResource(R.drawable.ticket_order_img);
    }

    @Override
    protected void onReachBottom() {

    }

}
