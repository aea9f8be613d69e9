/*
 * Lets the user edit an excerpt's note, page, book and catalog entry before moving on to the
 * template step. The excerpt arrives in the arguments under "arg.model", is shown in
 * onViewCreated, and is then changed in place by each later step: a book chosen elsewhere and
 * delivered as an ActionEvent, a catalog picked from a bottom sheet, and the text fields copied
 * when the toolbar's right button is pressed. Catalogs for the current book are fetched over HTTP
 * into the shared catalogs list, which the bottom sheet reads. When the excerpt has no usable
 * book, the first book of a server list is fetched and used instead.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.Book;
import me.syririx.model.Catalog;
import me.syririx.model.DoExcerpt;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.ReadingBookListActivity;
import me.syririx.ui.activity.TemplateActivity;
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.bottomsheet.CatalogBottomSheet;
import me.syririx.widget.bottomsheet.ExpandableBottomSheetDialog;

public class AdditionalFragment extends BaseFragment {

    @BindView(R.id.tv_right)
    TextView mRightTv;
    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;
    @BindView(R.id.et_content_note)
    EditText mContentNoteEt;
    @BindView(R.id.tv_text_length)
    TextView mTextLengthTv;
    @BindView(R.id.tv_catalog)
    TextView mCatalogTv;
    @BindView(R.id.tv_book)
    TextView mBookTv;
    @BindView(R.id.et_page)
    EditText mPageEt;
    @BindView(R.id.iv_book_arrow)
    ImageView mBookArrowIv;
    @BindView(R.id.rl_book)
    RelativeLayout mBookRl;

    /**
     * Excerpt being edited; every handler reads and writes this one object, and it is the object
     * passed on to TemplateActivity.
     */
    private DoExcerpt excerpt;
    /**
     * Catalog entries of the current book, filled by loadCatalogs. loadCatalogs appends rather
     * than replaces, so each book switch clears this list before loading again.
     */
    private List<Catalog> catalogs = new ArrayList<>();

    /**
     * Stores the excerpt under "arg.model", the same key loadArguments reads back, so it is kept
     * with the fragment's arguments across re-creation.
     */
    public static AdditionalFragment newInstance(DoExcerpt excerpt) {
        AdditionalFragment fragment = new AdditionalFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg.model", excerpt);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_additional, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadArguments();
        showExcerptInfo();
        setupTextWatcher();
        // A default book is fetched when there is no excerpt, no book, or a book whose id is the
        // string "0". showExcerptInfo has already run, so the fetched book and its first catalog
        // overwrite what it displayed.
        if (excerpt == null || excerpt.book == null || "0".equals(excerpt.book.id)) {
            loadDefaultBook();
        }
    }

    private void setupTextWatcher() {
        mContentNoteEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length. The counter turns red only above 500 characters: 501
                // characters is red, while 500 keeps the accent colour.
                mTextLengthTv.setText(String.valueOf(s == null ? 0 : s.length()));
                mTextLengthTv.setTextColor(mContentNoteEt.getText().length() > 500 ? getResources().getColor(R.color.text_red) : getResources().getColor(R.color.colorAccent));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        // Replaces the excerpt's book with the one carried in the event. The shown catalog title
        // and the cached list are cleared, and the new book's catalogs load with the first entry
        // preselected. A null book leaves both the book and catalog texts empty.
        if ("action_choose_readingnow_book".equals(event.getAction())) {
            excerpt.book = (Book) event.getExtras().getSerializable("arg.model");
            mBookTv.setText(excerpt.book == null ? null : excerpt.book.title);
            mCatalogTv.setText(null);
            catalogs.clear();
            if (excerpt.book != null) {
                loadCatalogs(true);
            }
        }
    }

    private void loadArguments() {
        // The cast matches the DoExcerpt stored by newInstance.
        excerpt = (DoExcerpt) getArguments().getSerializable("arg.model");
    }

    private void showExcerptInfo() {
        mToolbarTitleTv.setText(R.string.edit_excerpt_title);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(R.string.next_step);
        mContentNoteEt.setText(excerpt.note);
        mTextLengthTv.setText(String.valueOf(excerpt.note == null ? 0 : excerpt.note.length()));
        mBookTv.setText(excerpt.book == null ? null : excerpt.book.title);
        // A page that is empty or "0" is shown as an empty field rather than as a literal 0.
        mPageEt.setText((TextUtils.isEmpty(excerpt.page) || "0".equals(excerpt.page)) ? null : excerpt.page);

        // A book with a real id (neither empty nor "0") is fixed: the arrow is hidden and the book
        // row is disabled, so the picker cannot replace it.
        if (excerpt.book != null && !"0".equals(excerpt.book.id) && !TextUtils.isEmpty(excerpt.book.id)) {
            mBookTv.setText(excerpt.book.title);
            mBookArrowIv.setVisibility(View.INVISIBLE);
            mBookRl.setEnabled(false);
        }

        // With a catalog already set, its title is kept and the list still loads with selectFirst
        // false, so the sheet has choices without the selection changing. With no catalog, the
        // load selects the first entry.
        if (excerpt.catalog != null && !TextUtils.isEmpty(excerpt.catalog.title)) {
            mCatalogTv.setText(excerpt.catalog.title);

            if (excerpt.book != null) {
                loadCatalogs(false);
            }
        } else if (excerpt.book != null) {
            loadCatalogs(true);
        }
    }

    @OnClick({R.id.toolbar_left, R.id.rl_book, R.id.rl_catalog, R.id.toolbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                getActivity().onBackPressed();
                break;
            case R.id.rl_book:
                ReadingBookListActivity.start(getActivity());
                break;
            case R.id.rl_catalog:
                // Picking a catalog needs a book and a non-empty loaded list. If either is
                // missing, a toast is shown and no sheet opens.
                if (excerpt.book == null) {
                    ToastUtils.showShortToast(R.string.pls_select_book);
                    return;
                }

                if (ListUtils.isListEmpty(catalogs)) {
                    ToastUtils.showShortToast(R.string.no_catalog_info);
                    return;
                }

                CatalogBottomSheet catalogSheet = new CatalogBottomSheet(getContext());
                catalogSheet.setCatalogs(catalogs);
                catalogSheet.setOnCatalogSelectedListener(new CatalogBottomSheet.OnCatalogSelectedListener() {
                    @Override
                    public void onCatalogSelected(ExpandableBottomSheetDialog dialog, int position) {
                        dialog.dismiss();
                        // position indexes the same catalogs list handed to the sheet, so it
                        // refers to the entry the user picked.
                        excerpt.catalog = catalogs.get(position);
                        mCatalogTv.setText(catalogs.get(position).title);
                    }
                });
                catalogSheet.show();
                break;
            case R.id.toolbar_right:
                // Copies the inputs into the excerpt before the next step. The page is trimmed,
                // but the note is kept exactly as typed.
                excerpt.page = mPageEt.getText().toString().trim();
                excerpt.note = mContentNoteEt.getText().toString();

                // When no book is set, isBookSelected shows a toast and navigation is blocked.
                if (isBookSelected()) {
                    TemplateActivity.start(getActivity(), excerpt);
                }
                break;
        }
    }

    /**
     * Posts the book id to the catalog endpoint and appends the result to catalogs. With
     * selectFirst, the first entry becomes the excerpt's catalog, or the no-catalog text is shown
     * when the list is empty. Without selectFirst, the current catalog and its text are left
     * untouched.
     */
    private void loadCatalogs(final boolean selectFirst) {
        OkGo.post(Urls.GET_CATALOG)
                .tag(this)
                .params("id", excerpt.book.id)
                .execute(new JsonCallback<HttpResponse<List<Catalog>>>() {
                    @Override
                    public void onSuccess(HttpResponse<List<Catalog>> listHttpResponse) {
                        if (listHttpResponse != null) {
                            if (!ListUtils.isListEmpty(listHttpResponse.data)) {
                                catalogs.addAll(listHttpResponse.data);

                                if (selectFirst) {
                                    excerpt.catalog = listHttpResponse.data.get(0);
                                    mCatalogTv.setText(excerpt.catalog.title);
                                }
                            } else {
                                if (selectFirst) {
                                    mCatalogTv.setText(R.string.no_catalog_info);
                                }
                            }
                        }
                    }
                });
    }

    private boolean isBookSelected() {
        if (excerpt.book == null) {
            ToastUtils.showShortToast(R.string.msg_input_book);
            return false;
        }
        return true;
    }

    /**
     * 获取默认书籍id,书名一覧
     */
    private void loadDefaultBook() {
        // Requests page 1 of the book list with state 1. The first returned book becomes the
        // excerpt's book, and its catalogs then load with the first entry preselected.
        HttpParams params = new HttpParams();
        params.put("state", 1);
        params.put("page", 1);

        OkGo.post(Urls.GET_BOOK_LIST)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<HttpResponse<List<Book>>>() {
                    @Override
                    public void onSuccess(HttpResponse<List<Book>> listHttpResponse) {
                        if (!ListUtils.isListEmpty(listHttpResponse.data)) {
                            excerpt.book = listHttpResponse.data.get(0);
                            mBookTv.setText(excerpt.book.title);
                            catalogs.clear();

                            if (excerpt.book != null) {
                                loadCatalogs(true);
                            }
                        }
                    }
                });
    }

}
