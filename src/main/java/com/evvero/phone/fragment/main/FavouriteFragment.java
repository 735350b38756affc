/*
 * Shows the user's favourites screen: counts of favourite songs, albums and radios, preview tiles
 * for a few radios and albums, and a full list of favourite FM stations. onResume and
 * pull-to-refresh both call loadFavourites, which sends four server requests. Their results come
 * back through the shared MessageDispatcher to onUiResult, which routes each one by command name
 * to a count text view, one of the two FavouriteSection blocks, or the LiveCollectAdapter. The
 * four handlers are added in onCreateView and removed in onDestroyView, so registration follows
 * the view lifetime. FavouriteSection switches between loading, empty, two-slot and three-slot
 * layouts and opens a detail screen when a tile is tapped.
 */
package com.evvero.phone.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.protocol.ProtoMessages.FavouriteRadioList;
import app.protocol.ProtoMessages.FavouriteSongList;
import app.protocol.ProtoMessages.IndexedRecord;
import app.protocol.ProtoMessages.FavouriteAlbumList;
import app.protocol.ProtoMessages.ItemRecord;
import app.protocol.ProtoMessages.FavouriteFmInfo;
import app.protocol.ProtoMessages.FavouriteFMList;

import com.evvero.image.ImageLoader;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.activity.LiveDetailActivity;
import com.evvero.phone.activity.MoreFavouriteRadioActivity;
import com.evvero.phone.activity.MusicCollectListActivity;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.activity.xm.XmMoreFavouriteAlbumActivity;
import com.evvero.phone.activity.xm.XmTrackListActivity;
import com.evvero.phone.adapter.LiveCollectAdapter;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.widget.musicbar.MusicBarManager;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.evvero.util.NetworkUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.HashMap;
import java.util.List;

/**
 * 收藏列表 Fragment
 *
 */
public class FavouriteFragment extends Fragment implements OnClickListener,OnItemClickListener,UiResultListener {

	/**
	 * Log tag for the fragment; the Log.d calls inside FavouriteSection also resolve to this outer
	 * field.
	 */
	private final String tag = "FavouriteFragment";
	private Activity activity;
	/**
	 * Supplies the Account passed to every favourites request in loadFavourites.
	 */
	private PhoneAccountRuntime dataManager;

	/**
	 * Pull-to-refresh container; its header is closed only by the GetFavouriteFM result or by the
	 * no-network branch of loadFavourites.
	 */
	PtrFrameLayout ptrFrame;
	private TextView musicCountText;
	private TextView albumCountText;
	private TextView radioCountText;
	/**
	 * Preview block filled from GetFavouriteRadio results through bindRadios.
	 */
	private FavouriteSection radioSection;
	/**
	 * Preview block filled from GetFavouriteAlbum results through bindAlbums.
	 */
	private FavouriteSection programSection;
	private ListView listView;
	private LinearLayout noCollectLayout;
	/**
	 * Holds the FM station list shown in listView; it is also registered as a listener on the
	 * music bar dispatcher between initViews and onDestroyView.
	 */
	private LiveCollectAdapter adapter;

	public static HashMap<Long, LiveCountryInfo> liveCountryInfos = new HashMap<>();
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(tag, "onCreate");
		activity = getActivity();
		dataManager = PhoneApplication.getInstance().getAccountRuntime();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// After super.onAttach the fragment is attached, so getActivity() returns the same host
		// that is passed in.
		this.activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_favourite, container,
				false);
		ServerResultDispatcher resultDispatcher = MessageDispatcher
				.getInstance().getResultManager();
		// Each of these command names routes its server result to onUiResult; the same four names
		// are removed again in onDestroyView.
		resultDispatcher.addUiHandler("music.GetFavouriteRadio", this);
		resultDispatcher.addUiHandler("music.GetFavouriteSong", this);
		resultDispatcher.addUiHandler("music.GetFavouriteAlbum", this);
		resultDispatcher.addUiHandler("music.GetFavouriteFM", this);

		initViews(layout);
		return layout;
	}
	
	/**
	 * The tag argument carries the parsed payload, and it is cast to the protocol list type that
	 * matches the command. A failed result changes nothing on screen, except that GetFavouriteFM
	 * still closes the refresh header.
	 */
	@Override
	public void onUiResult(ServerRequest request, ServerResponse response,
            boolean success, Object tag) {
		String cmdName = response.getCmdName();

		if (cmdName.equals("music.GetFavouriteRadio")) {
			if (success) {
				FavouriteRadioList batch = (FavouriteRadioList) tag;
				if(LogHelper.isDebugEnabled()){
					LogHelper.log(this.tag, Log.VERBOSE,
							"GET_FAVOURITE_RADIO  ,  size is:" + batch.getItems().size());
				}
				// The count shows the server's total rather than the number of items returned,
				// which is at most 3 here. A total of 0 leaves the text blank instead of showing
				// "0", and a total of 12 shows "12".
				if (batch.getTotal() < 1) {
					radioCountText.setText("");
				} else {
					radioCountText.setText(String.valueOf(batch.getTotal()));
				}
				radioSection.bindRadios(batch);
			}
		} else if (cmdName.equals("music.GetFavouriteAlbum")) {
			if (success) {
				FavouriteAlbumList batch = (FavouriteAlbumList) tag;
				if(LogHelper.isDebugEnabled()){
					LogHelper.log(this.tag, Log.VERBOSE,
							"GET_FAVOURITE_ALBUM  ,  size is:" + batch.getItems().size());
				}
				// Same blank-for-zero rule as the radio count; the tiles themselves are bound from
				// at most the first three items.
				if (batch.getTotal() < 1) {
					albumCountText.setText("");
				} else {
					albumCountText.setText(String.valueOf(batch.getTotal()));
				}
				programSection.bindAlbums(batch);
			}
		} else if (cmdName.equals("music.GetFavouriteFM")) {
			// Only the FM result ends the pull-to-refresh, even though four requests were sent. It
			// runs before the success check, so the header also closes when the request fails.
			// Posting to ptrFrame runs the call on that view's UI thread.
			ptrFrame.post(new Runnable() {
				@Override
				public void run() {
					ptrFrame.refreshComplete();
				}
			});
			if (success) {
				FavouriteFMList zListHolder = (FavouriteFMList) tag;
				if (zListHolder != null) {
					if(LogHelper.isDebugEnabled()){
						LogHelper.log(this.tag, Log.VERBOSE,
								"GET_FAVOURITE_FM  ,  size is:" + zListHolder.getFmList().size());

					}
					List<FavouriteFmInfo> recordInfos = zListHolder.getFmList();
					// A non-empty list replaces the placeholder with the list; an empty list shows
					// the placeholder again. A null holder leaves the current visibility as it is.
					if (recordInfos.size() > 0) {
						noCollectLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						adapter.setItems(recordInfos);
						adapter.notifyDataSetChanged();
					} else {
						noCollectLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}
			}
		} else if (cmdName.equals("music.GetFavouriteSong")) {
			if (success) {
				FavouriteSongList batch = (FavouriteSongList) tag;
				if (batch != null) {
					if(LogHelper.isDebugEnabled()){
						LogHelper.log(this.tag, Log.VERBOSE,
								"GET_FAVOURITE_SONG  ,  size is:" + batch.getDetails().size());
					}
					// Songs get only a count and no preview section, which is why loadFavourites
					// asks for a single song; the total alone is what gets displayed.
					if (batch.getTotal() < 1) {
						musicCountText.setText("");
					} else {
						musicCountText.setText(String.valueOf(batch.getTotal()));
					}
				}
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registrations from onCreateView and initViews, so the dispatchers stop
		// calling into views that are being destroyed.
		ServerResultDispatcher resultDispatcher = MessageDispatcher
				.getInstance().getResultManager();
		resultDispatcher.removeUiHandler("music.GetFavouriteRadio", this);
		resultDispatcher.removeUiHandler("music.GetFavouriteSong", this);
		resultDispatcher.removeUiHandler("music.GetFavouriteAlbum", this);
		resultDispatcher.removeUiHandler("music.GetFavouriteFM", this);
		MusicBarManager.getDispatcher().removeListener(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// The click position indexes the adapter's current items directly. The FM record is
		// converted into a LiveCountryInfo and sent to the detail screen under the
		// "playingRadioInfo" extra.
		LiveCountryInfo countryInfo = LiveCountryInfo.createLiveCountryInfoByPbFavouriteFmInfo(adapter.getItems().get(position));

		Intent intent = new Intent(PhoneApplication.getInstance(), LiveDetailActivity.class);
		intent.putExtra("playingRadioInfo", countryInfo);
		startActivity(intent);
	}

	private void initViews(View view) {
		ptrFrame = (PtrFrameLayout) view.findViewById(R.id.fragment_ptr_home_ptr_frame);
		final PtrClassicDefaultHeader headerView = new PtrClassicDefaultHeader(activity);
		// The header takes 500 ms to close after refreshComplete is called.
		ptrFrame.setDurationToCloseHeader(500);
		ptrFrame.setHeaderView(headerView);
		ptrFrame.addPtrUIHandler(headerView);
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh may start only when the library's default check finds that the content
				// can be pulled down.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Passing false keeps the sections' current tiles instead of showing spinners, and
				// it lets the no-network branch close the header.
				loadFavourites(false);
			}
		});

		musicCountText = (TextView) view.findViewById(R.id.tv_favourite_music);
		radioCountText = (TextView) view.findViewById(R.id.tv_favourite_radio);
		albumCountText = (TextView) view.findViewById(R.id.tv_favourite_album);
		listView = (ListView) view.findViewById(R.id.live_collect_list_view);
		noCollectLayout = (LinearLayout) view.findViewById(R.id.live_no_collect);


		// Each section wraps an included block of the layout and starts in its empty state.
		radioSection = new FavouriteSection(view.findViewById(R.id.lly_favourite_radio));

		programSection = new FavouriteSection(view.findViewById(R.id.lly_favourite_program));

		adapter = new LiveCollectAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The placeholder stays visible until a non-empty GetFavouriteFM result arrives.
		listView.setVisibility(View.GONE);
		noCollectLayout.setVisibility(View.VISIBLE);
		view.findViewById(R.id.bar_favourite_music).setOnClickListener(this);
		view.findViewById(R.id.bar_favourite_album).setOnClickListener(this);
		view.findViewById(R.id.bar_favourite_radio).setOnClickListener(this);

        MusicBarManager.getDispatcher().removeListener(adapter);
        // The adapter listens for music bar events; onDestroyView removes it again.
        MusicBarManager.getDispatcher().addListener(adapter);
	}

	@Override
	public void onClick(View v) {
		// Each header bar opens the full list for its category.
		int viewId = v.getId();
		switch (viewId) {
		case R.id.bar_favourite_music:
			startActivity(new Intent(activity, MusicCollectListActivity.class));
			break;
		case R.id.bar_favourite_album:
			startActivity(new Intent(activity, XmMoreFavouriteAlbumActivity.class));
			break;
		case R.id.bar_favourite_radio:
			startActivity(new Intent(activity, MoreFavouriteRadioActivity.class));
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads with spinners, so counts and tiles are refreshed after returning
		// from the full-list screens.
		loadFavourites(true);
	}

	/**
	 * With a network connection, sends all four requests: songs with 1, radios and albums with 3
	 * (the most tiles a section displays) and FM with 100. With no network on resume
	 * (showLoadingView true), nothing changes and the sections keep their last state. With no
	 * network on pull (false), only the header is closed after 500 ms.
	 */
	private void loadFavourites(boolean showLoadingView) {
		if (NetworkUtil.isNetworkAvailable(PhoneApplication.getInstance())) {
			Account account = dataManager.getAccount();
			if (showLoadingView) {
				radioSection.showLoading();
				programSection.showLoading();
			}
			ServerRequests.getFavouriteSong(account, 0, 1);
			ServerRequests.getFavouriteRadio(account, 0, 3);
			ServerRequests.getFavouriteAlbum(account, 0, 3);
			ServerRequests.getFavouriteFM(account, 0, 100);
		} else if (!showLoadingView) {
			// no network: just close the pull-to-refresh header after a short delay
			ptrFrame.postDelayed(new Runnable() {
				@Override
				public void run() {
					ptrFrame.refreshComplete();
				}
			}, 500);
		}
	}

	/**
	 * One preview block with four states that exclude each other: loading, empty, two-slot and
	 * three-slot. It is an inner class because it uses the fragment's getResources, startActivity
	 * and log tag.
	 */
	public class FavouriteSection implements OnClickListener {
		private View loadingView;
		private View emptyView;
		private View twoItemContainer;
		private View threeItemContainer;
		private View[] twoItemLayouts = new View[2];
		private TextView[] twoItemNames = new TextView[2];
		private ImageView[] twoItemCovers = new ImageView[2];

		private View[] threeItemLayouts = new View[3];
		private TextView[] threeItemNames = new TextView[3];
		private ImageView[] threeItemCovers = new ImageView[3];

		/**
		 * Loaded when the section is constructed, so the fragment must already be attached;
		 * initViews runs from onCreateView, which meets that rule. The same drawable is used as
		 * the placeholder, as the error image and as the fallback when a record has no cover.
		 */
		private Drawable defaultCover = getResources().getDrawable(R.drawable.music_default_cover);
		private View rootView;


		public FavouriteSection(View root) {
			rootView = root;
			rootView.setVisibility(View.VISIBLE);

			loadingView = root.findViewById(R.id.iv_loading);
			emptyView = root.findViewById(R.id.lly_no_favourite);
			twoItemContainer = root.findViewById(R.id.lly_favourite_two);
			threeItemContainer = root.findViewById(R.id.lly_favourite_three);

			twoItemLayouts[0] = root.findViewById(R.id.lly_two_1);
			twoItemNames[0] = (TextView) root.findViewById(R.id.name_tv1);
			twoItemCovers[0] = (ImageView) root.findViewById(R.id.iv_cover1);
			twoItemLayouts[1] = root.findViewById(R.id.lly_two_2);
			twoItemNames[1] = (TextView) root.findViewById(R.id.name_tv2);
			twoItemCovers[1] = (ImageView) root.findViewById(R.id.iv_cover2);

			threeItemLayouts[0] = root.findViewById(R.id.radio_info_group1);
			threeItemNames[0] = (TextView) root.findViewById(R.id.radio_name_tv1);
			threeItemCovers[0] = (ImageView) root.findViewById(R.id.radio_cover_iv1);
			threeItemLayouts[1] = root.findViewById(R.id.radio_info_group2);
			threeItemNames[1] = (TextView) root.findViewById(R.id.radio_name_tv2);
			threeItemCovers[1] = (ImageView) root.findViewById(R.id.radio_cover_iv2);
			threeItemLayouts[2] = root.findViewById(R.id.radio_info_group3);
			threeItemNames[2] = (TextView) root.findViewById(R.id.radio_name_tv3);
			threeItemCovers[2] = (ImageView) root.findViewById(R.id.radio_cover_iv3);

			// Starts in the empty state until showLoading or a bind call changes it.
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			twoItemContainer.setVisibility(View.GONE);
			threeItemContainer.setVisibility(View.GONE);
		}

		@Override
		public void onClick(View view) {
			// The view tag set by a bind method decides the target screen: an IndexedRecord opens
			// the radio's music list, and an ItemRecord opens the album's track list. Views with
			// no tag are ignored.
			Object tag = view.getTag();
			if (tag == null) {
				return;
			}
			if (tag instanceof IndexedRecord) {
				IndexedRecord record = (IndexedRecord) tag;
				Intent intent = new Intent(PhoneApplication.getInstance(), RadioMusicListActivity.class);
				RadioInfo radioInfo = new RadioInfo();
				radioInfo.setRadioId(record.getRadioId());
				radioInfo.setName(record.getName());
				radioInfo.setCoverUrl(record.getCoverUrl());
				intent.putExtra("radioInfo",radioInfo);
				// The radio is flagged as a singer radio only when the record type equals 2.
				intent.putExtra("isSingerRadioInfo",record.getType() == 2);

				startActivity(intent);
			}
			if (tag instanceof ItemRecord) {
				ItemRecord record = (ItemRecord) tag;
				Intent intent = new Intent(PhoneApplication.getInstance(), XmTrackListActivity.class);
				Album album = new Album();
				album.setId(record.getId());
				album.setPlayCount(record.getPlayCount());
				album.setAlbumTitle(record.getTitle());
				album.setCoverUrlLarge(record.getCoverUrlLarge());
				album.setCoverUrlSmall(record.getCoverUrlSmall());

				// The Album is rebuilt from the record's id, play count, title and both cover
				// URLs, and it is sent under "BUNDLE_KEY_ALBUM".
				intent.putExtra("BUNDLE_KEY_ALBUM", album);
				startActivity(intent);
			}
		}

		/**
		 * Hides every other state so that only the spinner shows while requests are pending.
		 */
		public void showLoading() {
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			twoItemContainer.setVisibility(View.GONE);
			threeItemContainer.setVisibility(View.GONE);
		}

		/**
		 * Fewer than three records use the two-slot layout, and three or more use the three-slot
		 * layout with only the first three shown. For example, 1 record shows two-slot with slot 0
		 * visible and slot 1 gone, while 5 records show records 0 to 2 in three slots. A null or
		 * empty batch shows the empty view.
		 */
		public void bindRadios(FavouriteRadioList batch) {
			loadingView.setVisibility(View.GONE);
			if (batch == null || batch.getItems() == null || batch.getItems().size() < 1) {
				emptyView.setVisibility(View.VISIBLE);
				twoItemContainer.setVisibility(View.GONE);
				threeItemContainer.setVisibility(View.GONE);
				return;
			}
			emptyView.setVisibility(View.GONE);

			List<IndexedRecord> indexedRecords = batch.getItems();
			if (indexedRecords.size() < 3) {
				twoItemContainer.setVisibility(View.VISIBLE);
				threeItemContainer.setVisibility(View.GONE);

				for (int i = 0; i < 2; i++) {
					if (i < indexedRecords.size()) {

						IndexedRecord record = indexedRecords.get(i);

						Log.d(tag, "PbFavouriteRadioInfo radioId:" + record.getRadioId()
								+ " radioName:" + record.getName() + " coverUrl:" + record.getCoverUrl());

						twoItemLayouts[i].setVisibility(View.VISIBLE);
						twoItemNames[i].setText(record.getName());
						String coverUrl = record.getCoverUrl();
						if (!TextUtils.isEmpty(coverUrl)) {
							// A cover URL without an http prefix is passed through
							// CommonUtils.toDownloadUrl. Any https URL also starts with http and is
							// used unchanged. An empty URL falls back to the default cover.
							if (!coverUrl.startsWith("http")) {
								coverUrl = CommonUtils.toDownloadUrl(coverUrl);
							}
							twoItemCovers[i].setImageDrawable(ImageLoader.load(coverUrl, defaultCover, defaultCover));
						} else {
							twoItemCovers[i].setImageDrawable(defaultCover);
						}
						// In the two-slot layout the whole item layout gets the tag and click
						// listener, so a tap anywhere on the tile opens the radio.
						twoItemLayouts[i].setTag(record);
						twoItemLayouts[i].setOnClickListener(this);
					} else {
						twoItemLayouts[i].setVisibility(View.GONE);
					}
				}
			} else {
				twoItemContainer.setVisibility(View.GONE);
				threeItemContainer.setVisibility(View.VISIBLE);

				for (int i = 0; i < 3; i++) {
					if (i < indexedRecords.size()) {

						threeItemLayouts[i].setVisibility(View.VISIBLE);

						IndexedRecord record = indexedRecords.get(i);

						Log.d(tag, "PbFavouriteRadioInfo radioId:" + record.getRadioId()
								+ " radioName:" + record.getName() + " coverUrl:" + record.getCoverUrl());

						threeItemNames[i].setText(record.getName());
						String coverUrl = record.getCoverUrl();
						if (!TextUtils.isEmpty(coverUrl)) {
							if (!coverUrl.startsWith("http")) {
								coverUrl = CommonUtils.toDownloadUrl(coverUrl);
							}
							threeItemCovers[i].setImageDrawable(ImageLoader.load(coverUrl, defaultCover, defaultCover));
						} else {
							threeItemCovers[i].setImageDrawable(defaultCover);
						}
						// In the three-slot layout only the cover image gets the tag and listener,
						// so taps on the name text do nothing.
						threeItemCovers[i].setTag(record);
						threeItemCovers[i].setOnClickListener(this);
					} else {
						threeItemLayouts[i].setVisibility(View.GONE);
					}
				}
			}
		}

		/**
		 * Mirrors bindRadios with the same two-slot and three-slot rules, using each album's title
		 * and large cover URL.
		 */
		public void bindAlbums(FavouriteAlbumList albumList) {
			loadingView.setVisibility(View.GONE);
			if (albumList == null || albumList.getItems() == null || albumList.getItems().size() < 1) {
				emptyView.setVisibility(View.VISIBLE);
				twoItemContainer.setVisibility(View.GONE);
				threeItemContainer.setVisibility(View.GONE);
				return;
			}
			emptyView.setVisibility(View.GONE);
			List<ItemRecord> indexedRecords = albumList.getItems();
			if (indexedRecords.size() < 3) {
				twoItemContainer.setVisibility(View.VISIBLE);
				threeItemContainer.setVisibility(View.GONE);

				for (int i = 0; i < 2; i++) {
					if (i < indexedRecords.size()) {

						ItemRecord record = indexedRecords.get(i);

						Log.d(tag, "PbFavouriteXMLYInfo radioId:" + record.getId()
								+ " radioName:" + record.getTitle() + " coverUrl:" + record.getCoverUrlLarge());

						twoItemLayouts[i].setVisibility(View.VISIBLE);
						twoItemNames[i].setText(record.getTitle());
						String coverUrl = record.getCoverUrlLarge();
						if (!TextUtils.isEmpty(coverUrl)) {
							if (!coverUrl.startsWith("http")) {
								coverUrl = CommonUtils.toDownloadUrl(coverUrl);
							}
							twoItemCovers[i].setImageDrawable(ImageLoader.load(coverUrl, defaultCover, defaultCover));
						} else {
							twoItemCovers[i].setImageDrawable(defaultCover);
						}
						// The whole two-slot tile is clickable here, just as for radios.
						twoItemLayouts[i].setTag(record);
						twoItemLayouts[i].setOnClickListener(this);
					} else {
						twoItemLayouts[i].setVisibility(View.GONE);
					}
				}
			} else {
				twoItemContainer.setVisibility(View.GONE);
				threeItemContainer.setVisibility(View.VISIBLE);

				for (int i = 0; i < 3; i++) {
					if (i < indexedRecords.size()) {

						threeItemLayouts[i].setVisibility(View.VISIBLE);

						ItemRecord record = indexedRecords.get(i);

						Log.d(tag, "PbFavouriteXMLYInfo radioId:" + record.getId()
								+ " radioName:" + record.getTitle() + " coverUrl:" + record.getCoverUrlLarge());

						threeItemNames[i].setText(record.getTitle());
						String coverUrl = record.getCoverUrlLarge();
						if (!TextUtils.isEmpty(coverUrl)) {
							if (!coverUrl.startsWith("http")) {
								coverUrl = CommonUtils.toDownloadUrl(coverUrl);
							}
							threeItemCovers[i].setImageDrawable(ImageLoader.load(coverUrl, defaultCover, defaultCover));
						} else {
							threeItemCovers[i].setImageDrawable(defaultCover);
						}
						// As with radios, only the cover image is clickable in the three-slot
						// layout.
						threeItemCovers[i].setTag(record);
						threeItemCovers[i].setOnClickListener(this);
					} else {
						threeItemLayouts[i].setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
