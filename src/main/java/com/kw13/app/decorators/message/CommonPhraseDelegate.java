/*
 * Manages a panel of saved message phrases inside a chat screen: onViewCreated inflates the panel
 * into phrase_container, binds its views and builds the list adapter, and showPanel then fetches
 * the phrases from the server the first time it is shown. Tapping a row hands its text to the
 * listener unless edit mode is on. Edit mode shows per-row modify and delete buttons, and their
 * dialog or server results patch the adapter in place. The editMode, loaded and loading flags are
 * shared by the click handlers, the adapter's bind code and the network callbacks. onViewCreated
 * must run before showPanel, hidePanel or offEditedModel, because those use the views and adapter
 * it creates.
 */
package com.kw13.app.decorators.message;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.network.KwLifecycleObserver;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.SoftInputUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.model.bean.MessageTemplateBean;
import com.kw13.app.model.response.GetMsgTplList;
import com.kw13.app.view.dialog.EditDialogFactory;
import com.kw13.lib.model.IdBean;
import com.kw13.lib.view.delegate.SimpleViewDelegate;
import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.lib.view.dialog.OnOKClickListener;

import java.util.List;

public class CommonPhraseDelegate extends SimpleViewDelegate {

    @BindView(R.id.phrase_recycler)
    public RecyclerView phraseRecycler;
    @BindView(R.id.phrase_empty_show)
    public View phraseEmptyShow;
    @BindView(R.id.progressbar_show)
    public ProgressBar progressbarShow;
    @BindView(R.id.add_phrase_btn)
    public RelativeLayout addPhraseBtn;
    @BindView(R.id.on_edited_phrase_btn)
    public RelativeLayout onEditedPhraseBtn;
    @BindView(R.id.edit_show)
    public TextView editShow;
    @BindView(R.id.add_show)
    public TextView addPhrase;
    /**
     * Inflated panel root; showPanel and hidePanel switch its visibility.
     */
    public View panelView;
    public Context context;
    /**
     * Set only after a successful fetch, so later showPanel calls skip the network; nothing here
     * resets it.
     */
    public boolean loaded = false;
    /**
     * True while a fetch is in flight, so repeated showPanel calls do not start overlapping
     * requests.
     */
    public boolean loading = false;
    /**
     * Read by the row bind code to show or hide the edit buttons, and by the add and row-tap
     * handlers, which do nothing while it is set.
     */
    public boolean editMode = false;
    public FragmentManager fragmentManager;
    public UniversalRVAdapter<MessageTemplateBean> phraseAdapter;
    public KwLifecycleObserver lifecycleObserver;
    public OnCommonPhraseItemClickListener itemClickListener;

    public CommonPhraseDelegate(Context context, FragmentManager fragmentManager, KwLifecycleObserver lifecycleObserver, OnCommonPhraseItemClickListener itemClickListener) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.lifecycleObserver = lifecycleObserver;
        this.itemClickListener = itemClickListener;
    }

    @Override public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and added to the container by hand; ButterKnife then binds
        // against the panel, so all bound ids must live in layout_common_phrase.
        panelView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.layout_common_phrase, null);
        ViewGroup container = rootView.findViewById(R.id.phrase_container);
        container.addView(panelView);
        ButterKnife.bind(this, panelView);
        initRecycler();
    }

    public boolean getCurrentEditState() {
        return editMode;
    }

    /**
     * The edit button is shown on every open, but loadPhrases only fetches the first time.
     */
    public void showPanel() {
        panelView.setVisibility(View.VISIBLE);
        onEditedPhraseBtn.setVisibility(View.VISIBLE);
        loadPhrases();
    }

    /**
     * Leaving edit mode first means the panel reopens with plain rows.
     */
    public void hidePanel() {
        offEditedModel();
        panelView.setVisibility(View.GONE);
    }

    @OnClick(R.id.add_phrase_btn)
    public void onAddPhraseClick() {
        if (!editMode) {
            EditDialogFactory.addPhraseDialog().show(fragmentManager, new OnOKClickListener<IdBean>() {
                @Override public void onOkClick(String content, IdBean result) {
                    // The dialog's result supplies the new phrase's id and the listener supplies
                    // its text; the bean goes to the top of the list.
                    MessageTemplateBean bean = new MessageTemplateBean(result.id, content);
                    insertPhrase(bean);
                }
            });
        }
    }

    @OnClick(R.id.on_edited_phrase_btn)
    public void onEditedModel() {
        if (!editMode) {
            // Edit mode needs at least one phrase; a full rebind lets onBindViewHolder show the
            // row buttons on every row.
            if (phraseAdapter != null && phraseAdapter.getItemCount() > 0) {
                editMode = true;
                phraseAdapter.notifyDataSetChanged();
                editShow.setText("完成");
            } else {
                DialogFactory.alert(fragmentManager, "您还没有添加常用语");
            }
        } else {
            offEditedModel();
        }
    }

    /**
     * Also refreshes the empty-state view; it dereferences phraseAdapter without a null check, so
     * it must not run before initRecycler.
     */
    public void offEditedModel() {
        editMode = false;
        phraseAdapter.notifyDataSetChanged();
        editShow.setText("编辑");
        if (phraseAdapter.getItemCount() <= 0) {
            phraseEmptyShow.setVisibility(View.VISIBLE);
        } else {
            phraseEmptyShow.setVisibility(View.GONE);
        }
    }

    private void loadPhrases() {
        // The first call sets loading and a second call made while the request is in flight
        // returns at once; after success loaded stays true and every later call returns, while
        // after an error loaded stays false so the next showPanel retries.
        if (!this.loaded && !loading) {
            this.loading = true;
            progressbarShow.setVisibility(View.VISIBLE);
            DoctorHttp.api().getPhrases().compose(lifecycleObserver.netTransformer()).subscribe(new SimpleNetAction<GetMsgTplList>() {
                @Override public void onSuccess(GetMsgTplList getMsgTplList) {
                    loading = false;
                    loaded = true;
                    progressbarShow.setVisibility(View.GONE);
                    setPhrases(getMsgTplList.getMessageTemplateList());
                }

                @Override public void onError(Throwable e) {
                    loading = false;
                    progressbarShow.setVisibility(View.GONE);
                    phraseEmptyShow.setVisibility(View.VISIBLE);

                    // Passes the error on to the base callback after restoring the view state.
                    super.onError(e);
                }
            });
        }
    }

    private void initRecycler() {
        phraseRecycler.setLayoutManager(new LinearLayoutManager(context));
        phraseAdapter = new UniversalRVAdapter<MessageTemplateBean>(context, R.layout.item_message_phrase) {
            @Override public void onBindViewHolder(UniversalRVVH holder, MessageTemplateBean bean, int position) {
                holder.setText(R.id.msg_show, bean.getContent());
                // INVISIBLE keeps the buttons' space, so rows keep the same layout when entering
                // or leaving edit mode.
                int visibility = editMode ? View.VISIBLE : View.INVISIBLE;
                holder.setVisibility(R.id.modify_phrase_btn, visibility);
                holder.setVisibility(R.id.delete_phrase_btn, visibility);
            }

            @Override public void onCreateViewHolder(final UniversalRVVH holder, int viewType) {
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Ignores taps in edit mode and taps on a holder whose adapter position is
                        // not known.
                        if (!editMode && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            MessageTemplateBean item = getItem(holder.getAdapterPosition());
                            if (itemClickListener != null) {
                                itemClickListener.onPhraseItemClick(item.getContent());
                            }
                        }
                    }
                });
                // The modify and delete listeners do not check editMode; they depend on the
                // buttons being shown only in edit mode.
                holder.setOnClickListener(R.id.modify_phrase_btn, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            MessageTemplateBean bean = getItem(holder.getAdapterPosition());
                            modifyPhrase(holder.getAdapterPosition(), bean);
                        }
                    }
                });
                holder.setOnClickListener(R.id.delete_phrase_btn, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            MessageTemplateBean bean = getItem(holder.getAdapterPosition());
                            // The current position is passed, but deletePhrase2 finds the phrase
                            // again once the server replies.
                            deletePhrase2(holder.getAdapterPosition(), bean);
                        }
                    }
                });
            }
        };
        phraseRecycler.setAdapter(phraseAdapter);
    }

    private void deletePhrase2(final int position, final MessageTemplateBean phrase) {
        // The list is disabled for the request and re-enabled in both callbacks.
        phraseRecycler.setEnabled(false);
        DoctorHttp.api().deletePhrase(phrase.getId()).compose(lifecycleObserver.netTransformer())
                .subscribe(new SimpleNetAction<Object>() {
                    @Override public void onError(Throwable e) {
                        phraseRecycler.setEnabled(true);
                        super.onError(e);
                    }

                    @Override public void onSuccess(Object o) {
                        phraseRecycler.setEnabled(true);
                        // Removes the row where the deleted phrase is now, since earlier deletes may have shifted it.
                        int current = phraseAdapter.getDatas().indexOf(phrase);
                        if (current >= 0) {
                            removePhrase(current);
                        }
                    }
                });
    }

    private void modifyPhrase(final int position, final MessageTemplateBean bean) {
        // The dialog opens filled with the phrase's current id and text.
        EditDialogFactory.modifyPhraseDialog(bean.getId(), bean.getContent()).show(fragmentManager, new OnOKClickListener<IdBean>() {
            @Override public void onOkClick(String content, IdBean result) {
                // The bean is changed in place, then updatePhrase is called with the position
                // taken when the row was tapped.
                bean.setContent(content);
                updatePhrase(position, bean);
            }
        });
    }

    private void updatePhrase(int position, MessageTemplateBean bean) {
        // If that position no longer fits the list, set throws and the whole list is redrawn
        // instead; since the bean was already changed, it still shows the new text.
        try {
            phraseAdapter.getDatas().set(position, bean);
            phraseAdapter.notifyItemChanged(position);
        } catch (Exception e) {
            phraseAdapter.notifyDataSetChanged();
        }
        // Hides the keyboard left open by the edit dialog.
        SoftInputUtils.hideSoftInput();
    }

    private void setPhrases(List<MessageTemplateBean> templates) {
        // An empty result leaves the adapter data as it was and only shows the empty view.
        if (templates.size() > 0) {
            phraseRecycler.scrollToPosition(0);
            this.phraseAdapter.setData(templates);
            phraseAdapter.notifyDataSetChanged();
            phraseEmptyShow.setVisibility(View.GONE);
        } else {
            phraseEmptyShow.setVisibility(View.VISIBLE);
        }
    }

    private void insertPhrase(MessageTemplateBean bean) {
        phraseEmptyShow.setVisibility(View.GONE);
        phraseRecycler.scrollToPosition(0);
        try {
            // New phrases go in at index 0, so the newest appears first, and the list was scrolled
            // to the top just before.
            phraseAdapter.addData(0, bean);
            phraseAdapter.notifyItemInserted(0);
        } catch (Exception e) {
            phraseAdapter.notifyDataSetChanged();
        }
        // A count of 1 means the list was empty before this insert, so the edit button is shown
        // again.
        if (phraseAdapter.getItemCount() == 1) {
            onEditedPhraseBtn.setVisibility(View.VISIBLE);
        }
    }

    private void removePhrase(int position) {
        try {
            // If removal or its notification throws, the whole list is redrawn instead.
            phraseAdapter.removeData(position);
            phraseAdapter.notifyItemRemoved(position);
        } catch (Exception e) {
            phraseAdapter.notifyDataSetChanged();
        }
        // Removing the last phrase leaves edit mode, which also shows the empty view.
        if (phraseAdapter.getItemCount() <= 0) {
            offEditedModel();
        }
    }

    /**
     * Receives the text of the tapped phrase, and only when edit mode is off.
     */
    public interface OnCommonPhraseItemClickListener {
        void onPhraseItemClick(String word);
    }
}
