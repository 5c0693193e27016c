/*
 * Renders one article as a list: an optional header row with its date and title, then one row per
 * fragment. getItemViewType maps each fragment's type to a view type, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it. Every fragment lookup is shifted down by one
 * when a header is set. Text and link rows follow the size given to setFontSize. Map rows parse
 * coordinates and start an UpdateMap task, which waits for ArticlePage's static map before marking
 * the point.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.VLife.ArticlePage;
import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.MFragment;
import com.draranix.volvo.Entity.VLife.Article;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Holder.ArticleHeaderHolder;
import com.draranix.volvo.Holder.ArticleMapHolder;
import com.draranix.volvo.Holder.ArticleYouTubeHolder;
import com.draranix.volvo.Holder.HakkaLinkHolder;
import com.draranix.volvo.Holder.HakkaPhotoHolder;
import com.draranix.volvo.Holder.HakkaTextHolder;
import com.draranix.volvo.Holder.HakkaTitleHolder;
import com.draranix.volvo.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ArticleContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Article article = null;
	private View headerView = null;
	private Activity activity = null;
	private LayoutInflater inflater = null;
	private String fontSize = null;

	/**
	 * View type codes. TYPE_NORMAL covers a fragment whose type is null, lies past the list, or is
	 * not handled by the switch below.
	 */
	public static final int TYPE_HEADER = 0;
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_TITLE = 2;
	public static final int TYPE_TEXT = 3;
	public static final int TYPE_PHOTO = 4;
	public static final int TYPE_LINK = 5;
	public static final int TYPE_YOUTUBE = 6;
	public static final int TYPE_MAP = 7;

	public ArticleContentAdapter(Activity _activity) {
		activity = _activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemViewType(int position) {
		if (headerView != null && position == 0) {
			return TYPE_HEADER;
		}

		// With a header, position 3 reads fragment 2; without a header, it reads fragment 3.
		int newPosition = headerView != null ? position - 1 : position;
		if (article != null && article.fragments != null && newPosition < article.fragments.size() && article.fragments.get(newPosition).type != null) {
			// A FILE fragment is shown with the title layout. TITLE is not listed here, so it
			// falls to TYPE_NORMAL, which also uses the title layout.
			switch (article.fragments.get(newPosition).type) {
				case FILE:
					return TYPE_TITLE;
				case TEXT:
					return TYPE_TEXT;
				case PHOTO:
					return TYPE_PHOTO;
				case LINK:
					return TYPE_LINK;
				case YOUTUBE:
					return TYPE_YOUTUBE;
				case MAP:
					return TYPE_MAP;
			}
		}

		return TYPE_NORMAL;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = null;
		if (viewType == TYPE_HEADER) {
			// The header row is the single view passed to setHeaderView, not a freshly inflated
			// one.
			itemView = headerView;
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			return new ArticleHeaderHolder(itemView);
		} else if (viewType == TYPE_TEXT) {
			itemView = inflater.inflate(R.layout.message_text, null);
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			return new HakkaTextHolder(itemView);
		} else if (viewType == TYPE_TITLE) {
			itemView = inflater.inflate(R.layout.message_title, null);
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			return new HakkaTitleHolder(itemView);
		} else if (viewType == TYPE_PHOTO) {
			itemView = inflater.inflate(R.layout.message_photo, null);
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			return new HakkaPhotoHolder(itemView);
		} else if (viewType == TYPE_LINK) {
			// Link rows share the text layout and differ only in how onBindViewHolder fills them.
			itemView = inflater.inflate(R.layout.message_text, null);
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			return new HakkaLinkHolder(itemView);
		} else if (viewType == TYPE_YOUTUBE) {
			itemView = inflater.inflate(R.layout.article_youtube, null);
			// YouTube rows get a fixed height built from 240 with COMPLEX_UNIT_DIP, and map rows
			// one built from 320, instead of wrapping their content.
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 240)));
			return new ArticleYouTubeHolder(itemView);
		} else if (viewType == TYPE_MAP) {
			itemView = inflater.inflate(R.layout.article_map, null);
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 320)));
			return new ArticleMapHolder(itemView);
		} else {
			itemView = inflater.inflate(R.layout.message_title, null);
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			return new HakkaTitleHolder(itemView);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
		// The later setPadding calls override earlier ones. With a header and fragments [TITLE,
		// TEXT, LINK], position 2 reads TEXT: it follows a TITLE, so it gets 10 on every side,
		// then precedes a LINK, so it ends with a bottom padding of 0. Position 0 skips this
		// block, so without a header the first fragment gets none of this padding.
		if (position > 0) {
			int newPosition = headerView != null ? position - 1 : position;
			if (newPosition - 1 >= 0) {
				if (article.fragments.get(newPosition - 1).type == C.FragmentType.TITLE) {
					_holder.itemView.setPadding((int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10), (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10), (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10), (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10));
				}
			}

			if (article.fragments.get(newPosition).type == C.FragmentType.LINK) {
				_holder.itemView.setPadding((int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10), (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10), (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10), (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10));
			}

			if (newPosition + 1 < article.fragments.size()) {
				if (article.fragments.get(newPosition + 1).type == C.FragmentType.LINK) {
					_holder.itemView.setPadding((int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10), (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10), (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10), 0);
				}
			}
		}
		// Binding is chosen by holder class, so TYPE_NORMAL rows, which also use HakkaTitleHolder,
		// are filled like title rows.
		if (_holder instanceof ArticleHeaderHolder) {
			ArticleHeaderHolder holder = (ArticleHeaderHolder) _holder;
			// The header tolerates a null article, leaving both texts empty.
			holder.date.setText(article != null ? article.date : null);
			holder.title.setText(article != null ? article.title : null);
		} else if (_holder instanceof HakkaTextHolder) {
			int newPosition = headerView != null ? position - 1 : position;
			MFragment data = article.fragments.get(newPosition);
			HakkaTextHolder holder = (HakkaTextHolder) _holder;
			holder.content.setText(data.content);
			setTextSize(holder.content);
		} else if (_holder instanceof HakkaTitleHolder) {
			int newPosition = headerView != null ? position - 1 : position;
			MFragment data = article.fragments.get(newPosition);
			HakkaTitleHolder holder = (HakkaTitleHolder) _holder;
			holder.title.setText(data.content);
			// Title rows always use this color, and the font size setting does not apply to them.
			holder.title.setTextColor(Color.parseColor("#336699"));
		} else if (_holder instanceof HakkaPhotoHolder) {
			int newPosition = headerView != null ? position - 1 : position;
			MFragment data = article.fragments.get(newPosition);
			HakkaPhotoHolder holder = (HakkaPhotoHolder) _holder;
			GlideApp.with(activity).load(data.content).into(holder.image);
		} else if (_holder instanceof HakkaLinkHolder) {
			int newPosition = headerView != null ? position - 1 : position;
			MFragment data = article.fragments.get(newPosition);
			String title = data.title;
			String link = data.content;
			// For the title "Menu" with a URL, the text is "Menu: " followed by the URL; without a
			// title, it is just the URL. Linkify then makes URLs, emails and phone numbers in it
			// tappable.
			StringBuilder builder = new StringBuilder();
			if (!T.isNullOrEmpty(title)) {
				builder.append(title + ": ");
			}
			if (!T.isNullOrEmpty(link)) {
				builder.append(link);
			}
			HakkaLinkHolder holder = (HakkaLinkHolder) _holder;
			holder.content.setText(builder.toString());
			setTextSize(holder.content);
			Linkify.addLinks(holder.content, Linkify.ALL);
		} else if (_holder instanceof ArticleYouTubeHolder) {
			int newPosition = headerView != null ? position - 1 : position;
			MFragment data = article.fragments.get(newPosition);
			// content holds a video id. The thumbnail is that id's hqdefault image, and a tap
			// opens the watch page for the same id through ACTION_VIEW.
			GlideApp.with(activity).load(String.format("https://img.youtube.com/vi/%1$s/hqdefault.jpg", data.content)).into(((ArticleYouTubeHolder) _holder).image);
			((ArticleYouTubeHolder) _holder).image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(String.format("https://www.youtube.com/watch?v=%1$s", data.content)));
					activity.startActivity(intent);
				}
			});
		} else if (_holder instanceof ArticleMapHolder) {
			int newPosition = headerView != null ? position - 1 : position;
			MFragment data = article.fragments.get(newPosition);
			Double latitude = null;
			Double longitude = null;
			// content is "lat,lng", for example "1.5,2.5". Only the first two comma-separated
			// parts are parsed; without two numeric parts the map gets no marker.
			if (!T.isNullOrEmpty(data.content) && data.content.contains(",")) {
				try {
					latitude = Double.valueOf(data.content.split(",")[0]);
					longitude = Double.valueOf(data.content.split(",")[1]);
					// A new task starts on each bind of a map row, so rebinding moves the map and
					// places the marker again.
					new UpdateMap().execute(new LatLng(latitude, longitude));
				} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
					// no point to mark
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		// Five fragments and a header give 6 rows; a null article or fragment list gives 0 rows,
		// or 1 when a header is set.
		int size = article != null && article.fragments != null ? article.fragments.size() : 0;
		return headerView != null ? size + 1 : size;
	}

	public void setData(Article data) {
		article = data;
	}

	public void setHeaderView(View view) {
		headerView = view;
		// Setting or clearing the header changes the count and shifts every row.
		notifyDataSetChanged();
	}

	/**
	 * Notifying rebinds every row, so text and link rows pick up the new size.
	 */
	public void setFontSize(String size) {
		fontSize = size;
		notifyDataSetChanged();
	}

	private void setTextSize(TextView textView) {
		// An unset size is stored as "M", giving 15.3 sp until setFontSize changes it; "S" gives
		// 12.6 sp, "L" gives 18 sp, and any other value leaves the view's size unchanged.
		if (T.isNullOrEmpty(fontSize)) fontSize = "M";
		if (fontSize.equals("S")) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.6f);
		} else if (fontSize.equals("M")) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.3f);
		} else if (fontSize.equals("L")) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
	}

	/**
	 * Waits on a background thread until ArticlePage.map is set, then on the UI thread clears it,
	 * centers the camera on the point and adds one marker. Because clear removes all markers, only
	 * the marker of the task that finishes last remains.
	 */
	public class UpdateMap extends AsyncTask<Object, Void, Void> {

		private LatLng latLng = null;

		@Override
		protected Void doInBackground(Object... params) {
			latLng = (LatLng) params[0];
			// Wait until the page's map is ready
			while (ArticlePage.map == null) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			ArticlePage.map.clear();
			ArticlePage.map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
			MarkerOptions markerOptions = new MarkerOptions().position(latLng);
			ArticlePage.map.addMarker(markerOptions);
		}
	}
}
