/*
 * Shows a paged list of patient questions that the doctor can claim, filtered by a horizontal
 * strip of question types. Each load first fetches the types and settles typeId and typeIndex from
 * that result. It then requests page 1 of questions, and later pages arrive from the load-more
 * delegate through loadMore. Claiming calls the race-to-answer endpoint and opens the detail
 * screen only when checkQuestionState passes the returned state, while errors whose text mentions
 * an unfinished or already-claimed question become dialogs. A tip banner stays hidden for the rest
 * of the day once it has been closed, tracked by a saved timestamp.
 */
package com.kw13.app.view.fragment.kd;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.PreferencesUtils2;
import com.zenlenix.utils.ResourcesHelper;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.widget.textview.LinkMovementMethod;
import com.obvitro.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.decorators.kd.PatientQuestionDetailDecorator;
import com.kw13.app.decorators.web.SimpleWebViewDecorator;
import com.kw13.app.global.KwDataEvent;
import com.kw13.app.model.response.PatientQuestionBean;
import com.kw13.app.model.response.QuestionType;
import com.kw13.app.model.response.RaceToAnswerBean;
import com.kw13.app.util.RecyclerViewRenderHelper;
import com.kw13.lib.base.ItemFragment;
import com.kw13.lib.utils.StringConverter;
import com.kw13.lib.view.delegate.LoadMoreDelegate;
import com.kw13.lib.view.delegate.SwipeToRefreshDelegate;
import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.lib.view.dialog.OnOkCancelClick;
import com.kw13.lib.view.iview.ILoadMoreView;
import com.kw13.lib.view.iview.ISwipeToRefreshView;

import java.util.List;

public class PatientQuestionFragment extends ItemFragment implements ISwipeToRefreshView, ILoadMoreView {

	@BindView(com.zenlenix.R.id.recycler) public RecyclerView mRecycler;
	@BindView(R.id.typeRecycler) public RecyclerView mTypeRecycler;
	@BindView(com.kw13.proxylib.R.id.empty_show) public TextView mEmptyShow;
	@BindView(com.kw13.proxylib.R.id.refresh) public SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.llyTipContainer)
	public LinearLayout mTipContainer;

	@BindView(R.id.kd_tips_show_all)
	public TextView mTipView;

	@BindView(R.id.ivCloseTip)
	public ImageView mCloseTipView;


	public UniversalRVAdapter<PatientQuestionBean.QuestionsBean> mRvAdapter;
	public UniversalRVAdapter<QuestionType> mTypeAdapter;
	public LoadMoreDelegate mLoadMoreDelegate;
	/**
	 * -1 means no unfinished question is known; promptUnfinishedQuestion sets it and
	 * handleRaceError reads it to choose between a plain alert and an offer to open that question.
	 */
	public int pendingQuestionId = -1;
	/**
	 * Scrolls the type strip to typeIndex after a layout change; armed in loadQuestionTypes.
	 */
	public RecyclerViewRenderHelper renderHelper;
	/**
	 * Null until the first type load settles it; requestPageData sends it as a filter only when
	 * CheckUtils.isAvailable accepts it.
	 */
	public String typeId = null;
	/**
	 * Position of the selected type in the last loaded type list; reset to 0 on every type load.
	 */
	public int typeIndex = 0;

	@Override
	public int getContentLayoutId() {
		return R.layout.fragment_patient_question;
	}
	@Override public void onSafeCreate(@Nullable Bundle savedInstanceState) {
		super.onSafeCreate(savedInstanceState);
		addViewDelegate(new SwipeToRefreshDelegate(this));
		// The returned delegate is kept so paging can be reset and wired to the list recycler in
		// setWrapAdapter.
		mLoadMoreDelegate = (LoadMoreDelegate) addViewDelegate(new LoadMoreDelegate(this));
		
	}

	@Override public void onSafeViewCreated(View view, Bundle savedInstanceState) {
		super.onSafeViewCreated(view, savedInstanceState);
		initListView();
		mEmptyShow.setText("暂时还没有患者提问");
		// canShowTip is a public hook that returns true here, so the tip check runs on every view
		// creation.
		if(canShowTip()) {
			showKdTip();
		}

	}

	public boolean canShowTip () {
		return true;
	}
	
	@Override public String getRequestId() {
		return "/api/doctor/kd/questions";
	}
	
	/**
	 * The page counter is reset first so the requestPageData(1) that follows the type load starts
	 * a fresh paging sequence.
	 */
	public void startReload() {
		mLoadMoreDelegate.resetPage();
		loadQuestionTypes();
	}
	
	@Override public void reload() {
		startReload();
	}
	
	/**
	 * Must run after initAdapter, because it wraps mRvAdapter and hands both the wrapper and the
	 * inner adapter to the load-more delegate.
	 */
	public void setWrapAdapter(){
		WrapAdapter adapter=new WrapAdapter(mRvAdapter);
		mRecycler.setAdapter(adapter);
		mLoadMoreDelegate.setupRecyclerView(mRecycler, adapter,mRvAdapter);
	}
	
	public void initListView() {
		mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		mTypeRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		// Every item gets 10dp on the left; the first item gets 12dp on the left instead, and the
		// last gets an extra 12dp on the right. With a single item, pos 0 takes the first branch,
		// so it gets no right margin.
		mTypeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				int pos = parent.getChildAdapterPosition(view);
				int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
				outRect.left = DisplayUtils.dpToPxInt(requireContext(), 10);
				if (pos == 0) {
					outRect.left = DisplayUtils.dpToPxInt(requireContext(), 12);
				}
				else if (pos == itemCount - 1) { outRect.right = DisplayUtils.dpToPxInt(requireContext(), 12); }
			}
		});
		// The callback scrolls to whatever typeIndex holds when the layout changes, so typeIndex
		// must be settled before the listener fires.
		renderHelper = new RecyclerViewRenderHelper(mTypeRecycler, () -> {
			mTypeRecycler.smoothScrollToPosition(typeIndex);
			return null;
		});
		mTypeAdapter=new UniversalRVAdapter<QuestionType>(getContext(),R.layout.item_kd_type) {
			@Override public void onBindViewHolder(UniversalRVVH rvvh, QuestionType value, int pos) {
				TextView textView = (TextView) rvvh.itemView;
				String count = value.getCount() + "";
				// Counts of 1000 and above show as 999+: a count of 1234 renders "Name(999+)",
				// while 999 renders "Name(999)".
				if (value.getCount() >= 1000) {
					count = "999+";
				}
				textView.setText(value.getName() + "(" + count + ")");
				// Selection is decided by comparing the string forms of the item id and typeId,
				// both taken through SafeValueUtils.getString.
				textView.setSelected(SafeValueUtils.getString(value.getId()).equals(SafeValueUtils.getString(typeId)));
				rvvh.setOnClickListener(v -> {
					// Tapping the already selected type does nothing. Otherwise the new id is
					// stored, the strip redraws, and reload resets paging and refetches types,
					// which locates typeIndex again for the new id.
					if (!SafeValueUtils.getString(value.getId()).equals(SafeValueUtils.getString(typeId))) {
						typeId = value.getId();
						notifyDataSetChanged();
						PatientQuestionFragment.this.reload();
					}
				});
			}
		};
		mTypeRecycler.setAdapter(mTypeAdapter);
		initAdapter();
		setWrapAdapter();
	}
	
	/**
	 * Each time the fragment is shown, paging restarts and the types are fetched again, so the
	 * list is rebuilt from page 1.
	 */
	@Override public void onShow() {
		super.onShow();
		mLoadMoreDelegate.resetPage();
		startRequestData();
	}
	
	public void startRequestData() {
		loadQuestionTypes();
	}

	private void loadQuestionTypes() {
		mTypeRecycler.setVisibility(View.VISIBLE);
		DoctorHttp.api().getPatientQuestionTypes()
				.compose(this.netTransformer())
				.subscribe(new SimpleNetAction<List<QuestionType>>() {
					@Override
					public void onSuccess(List<QuestionType> value) {
						typeIndex = 0;
						// Selection rules: an empty list sets typeId to "0"; a known typeId is
						// searched for; an unset typeId takes the first type's id. For example,
						// with typeId "5" and type ids [3, 5, 8], typeIndex becomes 1.
						if (value.isEmpty()) {
							typeId = "0";
						}
						else if (CheckUtils.isAvailable(typeId)) {
							boolean check = false;
							for (int i = 0; i < value.size(); i++) {
								QuestionType questionType = value.get(i);
								// If ids repeat, the last match wins because the loop does not
								// break.
								if (typeId.equals(SafeValueUtils.getString(questionType.getId()))) {
									typeIndex = i;
									check = true;
								}
							}
							// A typeId that is no longer among the returned types falls back to
							// "0", and typeIndex stays 0.
							if (!check) {
								typeId = "0";
							}
						}
						else {
							typeId = value.get(0).getId();
						}
						// The layout listener is armed before the new data is set, so the scroll
						// to typeIndex happens once the strip lays out the new items.
						renderHelper.listenerGlobalLayoutChange();
						mTypeAdapter.setData(value);
						mTypeAdapter.notifyDataSetChanged();
						requestPageData(1);
					}
				});
	}

	public void requestPageData(int page) {
		(CheckUtils.isAvailable(typeId) ?
				DoctorHttp.api().getPatientQuestion(page,typeId) :
				DoctorHttp.api().getPatientQuestion(page))
				.compose(this.netTransformer())
				.subscribe(new SimpleNetAction<PatientQuestionBean>() {

					@Override
					public void onSuccess(PatientQuestionBean response) {
						// Page 1 replaces the list and chooses between list and empty state; later
						// pages only append.
						if (page == 1) {
							if (response == null || response.questions.size() == 0) {
								setViewState(false);
							}
							else {
								setViewState(true);
								updateListData(true, response.questions);
								// Only the first entry of page 1 is checked: if its state is
								// "Accepted", the unfinished-question prompt opens for it.
								if ("Accepted".equals(response.questions.get(0).state)) {
									promptUnfinishedQuestion(response.questions.get(0).question_id);
								}
							}
						}
						else {
							updateListData(false, response.questions);
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
				});
	}

	/**
	 * When hasActive is true, the list shows on the bg_content background; when false, the empty
	 * text shows on white. The null checks matter because unbind clears these fields while a
	 * response may still arrive.
	 */
	public void setViewState(boolean hasActive) {
		if (mRefreshLayout != null) {
			mRefreshLayout.setBackgroundColor(ResourcesHelper.getColor(hasActive ? R.color.bg_content : R.color.white));
		}
		if (mEmptyShow != null) {
			mEmptyShow.setVisibility(hasActive ? View.GONE : View.VISIBLE);
		}
		if (mRecycler != null) {
			mRecycler.setVisibility(hasActive ? View.VISIBLE : View.GONE);
		}
	}
	public void initAdapter() {
		mRvAdapter = new UniversalRVAdapter<PatientQuestionBean.QuestionsBean>(getContext(),
				R.layout.item_patient_question) {
			@Override
			public void onCreateViewHolder(UniversalRVVH rvvh, int viewType) {
				super.onCreateViewHolder(rvvh, viewType);
				// The listener is attached once per holder, and the item is looked up at click
				// time, so a recycled holder acts on its current bean. An analytics event is
				// logged before the claim request.
				rvvh.setOnClickListener(R.id.button_show, v -> {
					rvvh.getItem(mRvAdapter, bean -> {
						KwDataEvent.onEvent("home_my_quick_answer_click_rush_answer",null);
						raceToAnswerQuestion(bean.question_id, rvvh.getAdapterPosition());
					});
				});

			}
			
			@Override
			public void onBindViewHolder(UniversalRVVH rvvh, PatientQuestionBean.QuestionsBean value, int
					pos) {
				updateAdapterItemView(rvvh,value,true);
			}
		};
		
		
	}
	
	public void updateAdapterItemView(UniversalRVVH rvvh, PatientQuestionBean.QuestionsBean value, boolean
			showRaceAnswer){
		rvvh.setVisible(R.id.answered_layout, false);
		rvvh.setVisible(R.id.race_answer_layout, true);
		rvvh.setText(R.id.button_show, showRaceAnswer?"马上抢答":"马上回答");
		rvvh.setText(R.id.question_content_show, value.content);
		rvvh.setText(R.id.question_time_show, value.q_created_at);
		// Patient info joins the masked name (first character plus **), the sex text and the age
		// text with a full-width comma, skipping each part that is absent. A record with only a
		// name and age 30 shows the masked name and the age text with one comma.
		StringBuilder info = new StringBuilder();
		if (CheckUtils.isAvailable(value.patient_name)) {
			info.append(value.patient_name.substring(0, 1)).append("**");
		}
		if (CheckUtils.isAvailable(value.sex)) {
			if (info.length() > 0) { info.append("，"); }
			info.append(StringConverter.getSexZH(value.sex));
		}
		if (value.age > 0) {
			if (info.length() > 0) { info.append("，"); }
			info.append(StringConverter.getAgeText(value.age + ""));
		}
		rvvh.setText(R.id.patient_info, info.toString());
	}
	
	public void updateListData(boolean reload, List<PatientQuestionBean.QuestionsBean>
			data) {
		// true replaces the adapter data and false appends; both end in a full data-set refresh.
		if(reload){
			mRvAdapter.setData(data);
		}else{
			mRvAdapter.addData(data);
		}
		mRvAdapter.notifyDataSetChanged();
	}
	
	@Override public void loadMore(int pageNum) { requestPageData(pageNum); }

	/**
	 * 抢答问题,成功后跳转到问题详情页面
	 *
	 * @param questionId 问题 id
	 * @param position   问题在列表中的位置
	 */
	public void raceToAnswerQuestion(int questionId, int position) {
		// The loading indicator is hidden again in both the success and the error callback.
		showLoading("正在抢答...");
		DoctorHttp.api().RaceToAnswerQuestion(questionId)
				.compose(netTransformer())
				.subscribe(new SimpleNetAction<RaceToAnswerBean>() {

					@Override
					public void onSuccess(RaceToAnswerBean response) {
						hideLoading();
						// A response without a question ends quietly, with no navigation and no
						// dialog.
						if (response == null || response.question == null) {
							return;
						}
						if (checkQuestionState(response.question.state)) {
							PatientQuestionDetailDecorator.start(getActivity(), questionId);
						}
					}

					@Override
					public void onError(Throwable throwable) {
						hideLoading();
						// Errors mentioning an unfinished or already-claimed question skip the
						// default SimpleNetAction error handling; every error is still passed to
						// handleRaceError.
						if (!throwable.toString().contains("未完成") && !throwable.toString().contains("已被抢答")) {
							super.onError(throwable);
						}
						handleRaceError(throwable, position);
					}
				});
	}


	private void promptUnfinishedQuestion(int questionId) {

		// Load-more is switched off while the prompt is pending, and the question id is remembered
		// for later race errors.
		mLoadMoreDelegate.canLoadMore(false);

		pendingQuestionId = questionId;
		DialogFactory.confirm(getChildFragmentManager(),
				"您有未完成的问题，是否继续回答？",
				new OnOkCancelClick() {
					@Override
					public void onCancel() {
						// Declining gives up the claim on the server instead of just closing the
						// dialog.
						quitAnswer(questionId);
					}

					@Override
					public void onOk() {
						PatientQuestionDetailDecorator.start(getActivity(), questionId);
					}
				});

	}

	public void quitAnswer(int questionId) {
		DoctorHttp.api().quitRaceAnswerQuestion(questionId)
				.compose(netTransformer())
				.subscribe(new SimpleNetAction<Object>() {

					@Override
					public void onSuccess(Object response) {
						ToastUtils.show("取消抢答成功");
						reload();
					}
				});
	}

	private void handleRaceError(Throwable throwable, int position) {
		// With no remembered unfinished question, only an alert is shown; otherwise a confirm
		// offers to open pendingQuestionId. The already-claimed case reloads the list when its
		// alert is dismissed, and any other error text gets no dialog here.
		if (throwable.toString().contains("未完成")) {
			if (pendingQuestionId == -1) {
				DialogFactory.alert(getChildFragmentManager(), "您有未完成的问题，不能抢答其他问题");
			}
			else {
				DialogFactory.confirm(getChildFragmentManager(), "您有未完成的问题，不能抢答其他问题，是否前往完成？",
						v -> PatientQuestionDetailDecorator.start(getActivity(), pendingQuestionId));
			}
		}
		else if (throwable.toString().contains("已被抢答")) {
			DialogFactory.alert(getChildFragmentManager(), "该问题已被抢答", v -> reload());
		}
	}


	/**
	 * Only "Published" allows navigation. Every other state, including any unlisted one, shows an
	 * alert and returns false.
	 */
	private boolean checkQuestionState(String state) {
		boolean pass = false;
		switch (state) {
			case "Published":
				pass = true;
				break;
			case "Accepted":
				DialogFactory.alert(getChildFragmentManager(), "该问题正在被抢答，您可以抢答其他问题");
				break;
			case "Complete":
				DialogFactory.alert(getChildFragmentManager(), "该问题已经被回答，您可以抢答其他问题");
				break;
			case "Canceled":
				DialogFactory.alert(getChildFragmentManager(), "该问题已被取消，您可以抢答其他问题");
				break;
			default:
				DialogFactory.alert(getChildFragmentManager(), "该问题异常，您可以抢答其他问题");
				break;
		}
		return pass;
	}

	private void showKdTip() {
		// "kd_last_time" holds the moment the tip was last closed, and a close earlier today keeps
		// the banner hidden.
		String lastShowTime = PreferencesUtils2.getDefaultSp(requireContext()).getString("kd_last_time");
		if (CheckUtils.isAvailable(lastShowTime) && DateUtils.isToday(lastShowTime)) {
			mTipContainer.setVisibility(View.GONE);
		} else {
			String tipText = getString(R.string.kd_tip);
			SpannableString spannableString = new SpannableString(tipText);
			ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.parseColor("#EF5353"));
			ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#356C8E"));
			// The first five characters get one colour span, and the link span covers the last
			// nine. This requires the tip string to be at least nine characters long, or the span
			// indices go out of range.
			spannableString.setSpan(orangeSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override public void onClick(@NonNull View widget) {
					SimpleWebViewDecorator.Companion.openKDRule(requireActivity());
				}

				// Only the underline is removed; the link colour comes from blueSpan.
				@Override public void updateDrawState(@NonNull TextPaint ds) {
					ds.setUnderlineText(false);
				}
			};
			// the last 9 characters of the tip are the link to the rules page
			spannableString.setSpan(clickableSpan, tipText.length() - 9, tipText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(blueSpan, tipText.length() - 9, tipText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// The link movement method is needed for the clickable span to receive taps.
			mTipView.setMovementMethod(LinkMovementMethod.getInstance());
			mTipView.setText(spannableString);
			// A transparent highlight keeps the link from flashing a background when tapped.
			mTipView.setHighlightColor(Color.TRANSPARENT);
			mTipContainer.setVisibility(View.VISIBLE);
			mCloseTipView.setOnClickListener(v -> {
				mTipContainer.setVisibility(View.GONE);
				// The close time is stored in the YMDHMS format, and DateUtils.isToday reads it
				// back on the next view creation.
				String lastShowTime2 = DateUtils.getCurrentDate(DateUtils.dateFormatYMDHMS);
				PreferencesUtils2.getDefaultSp(requireContext()).putString("kd_last_time", lastShowTime2);
			});
		}
	}
}
