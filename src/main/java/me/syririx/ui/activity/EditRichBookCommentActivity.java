/*
 * Lets the user write a titled rich-text book comment in a WebView editor, either as a new comment
 * or as an edit of an existing one, depending on the intent extras. In edit mode the stored HTML
 * is fetched, reshaped with Jsoup and loaded into the editor. A picked image is compressed, copied
 * to external storage and uploaded, then inserted under its local path, while imageUrlMap keeps
 * the remote URL for that path. On publish the title and content are checked, local image paths in
 * the HTML are replaced with the remote URLs, and the result goes to the create or edit endpoint.
 * Success posts an ActionEvent on EventBus and finishes the activity.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing.utils.ImageCompressor;
import com.blankj.utilcode.utils.FileUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.util.ToastUtils;
import me.syririx.component.album.AlbumActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.component.image.ImageClickHandler;
import me.syririx.editor.ContentCallback;
import me.syririx.editor.EditorToolbar;
import me.syririx.editor.EditorView;
import me.syririx.editor.config.EditorConfig;
import me.syririx.editor.button.HtmlFormatButton;
import me.syririx.model.Book;
import me.syririx.model.BookComment;
import me.syririx.model.Link;
import me.syririx.model.UploadImage;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Acts as View.OnClickListener only for mImgBtn, which initViews registers; the toolbar's back and
 * publish views are wired through the view binding instead.
 */
public class EditRichBookCommentActivity extends BaseSwipeActivity implements View.OnClickListener {

    /**
     * Values of the "arg.type" extra. readExtras treats any value other than TYPE_ADD as edit
     * mode, and a missing extra as add mode.
     */
    private static final int TYPE_ADD = 0;
    private static final int TYPE_EDIT = 1;

    /**
     * Created in initEditor. Image inserts, content loading and publishing all call it, so
     * initEditor must run first.
     */
    private EditorView editor;
    /**
     * Maps the local file path used as an img src in the editor to the URL the upload endpoint
     * returned. submitComment uses it to rewrite src attributes before sending. It is created only
     * in initEditor.
     */
    private ArrayMap<String, String> imageUrlMap;
    private String bookId;//书本唯一id
    private String bookTitle;//书本名称
    /**
     * True when "arg.type" equals TYPE_ADD or is absent. It picks the screen title, the right
     * button text, and create versus edit in submitComment.
     */
    private boolean isAddMode;
    /**
     * Read from "arg.niubiid", which only startEdit puts. It is the id used to load the comment
     * and to send the edit.
     */
    private String bookCommentId;
    /**
     * Kept so onDestroy can unsubscribe a compression chain that is still running when the
     * activity goes away.
     */
    private Subscription compressSubscription;

    /**
     * Passed to the picker in openAlbum and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 2048;
    @BindView(R.id.editor)
    WebView mEditorWebView;
    @BindView(R.id.tv_toolbar_title)
    TextView mTitleTv;
    @BindView(R.id.tv_right)
    TextView mRightTv;
    @BindView(R.id.iv_image)
    ImageView mImgBtn;
    @BindView(R.id.ll_toolbar)
    LinearLayout mToolbarLayout;
    /**
     * Starts add mode for the book with the given id. No comment id is passed, so bookCommentId
     * stays null.
     */
    public static void startAdd(Context context, String bookId, String bookName) {
        Intent intent = new Intent(context, EditRichBookCommentActivity.class);
        intent.putExtra("arg.bookid", bookId);
        intent.putExtra("arg.booktitle", bookName);
        intent.putExtra("arg.type", TYPE_ADD);
        context.startActivity(intent);
    }

    /**
     * Starts edit mode. No book id is passed, since editComment sends only the comment id.
     */
    public static void startEdit(Context context, String bookCommentId, String bookName) {
        Intent intent = new Intent(context, EditRichBookCommentActivity.class);
        intent.putExtra("arg.niubiid", bookCommentId);
        intent.putExtra("arg.booktitle", bookName);
        intent.putExtra("arg.type", TYPE_EDIT);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_rich_book_comment);
        // Binding must come before initViews, which uses mTitleTv, mRightTv, mImgBtn and the
        // WebView.
        ButterKnife.bind(this);
        // The intent extras must be read first, because initViews picks the title and
        // button text from isAddMode.
        readExtras();
        initViews();

        // In edit mode the existing comment is fetched asynchronously. When it arrives,
        // setEditorContent replaces the editor content and makes the editor editable.
        if (!isAddMode) {
            loadComment(bookCommentId);
        }
    }

    /**
     * Chooses the title and right button text by mode, builds the editor, and routes image-button
     * clicks to onClick.
     */
    private void initViews() {
        mTitleTv.setText(isAddMode ? getString(R.string.add_book_comment) : getString(R.string.edit_book_comment));
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(isAddMode?R.string.publish:R.string.complete);
        initEditor();
        mImgBtn.setOnClickListener(this);
    }


    /**
     * getIntExtra falls back to TYPE_ADD, so an intent without "arg.type" opens in add mode.
     */
    private void readExtras() {
        bookId = getIntent().getStringExtra("arg.bookid");
        bookTitle = getIntent().getStringExtra("arg.booktitle");
        isAddMode = getIntent().getIntExtra("arg.type", TYPE_ADD) == TYPE_ADD;
        bookCommentId = getIntent().getStringExtra("arg.niubiid");
    }

    /**
     * Acts only on a successful result for REQUEST_CODE_PICK_IMAGE. The picker runs in
     * single-image mode, so only the first media is taken. It is compressed and uploaded only if
     * it is an ImageMedia.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICK_IMAGE) {
            final ArrayList<BaseMedia> medias = Boxing.getResult(data);
            BaseMedia media = null;
            if (medias != null) {
                media = medias.get(0);
            }
            if (media instanceof ImageMedia) {
                compressAndUploadImage((ImageMedia) media);
            }
        }
    }

    /**
     * Runs a chain in several steps. First a progress dialog is shown on the main thread. Boxing's
     * ImageCompressor then runs on an IO thread, Luban compresses again on a computation thread,
     * and the result is copied to a timestamped file on an IO thread. Finally, on the main thread,
     * the progress is hidden and the copy is uploaded. An error at any step hides the progress and
     * shows a failure toast.
     */
    private void compressAndUploadImage(final ImageMedia media) {
        compressSubscription = Observable.just(media)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // This runs on the main thread because the subscribeOn(mainThread) below
                        // decides where doOnSubscribe executes, so the dialog is shown from the UI
                        // thread.
                        showLoading(getString(R.string.compressing_img));
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                //获取原始的路径
                .observeOn(Schedulers.io())
                .map(new Func1<ImageMedia, String>() {
                    @Override
                    public String call(ImageMedia imageMedia) {
                        // removeExif runs only when compress reports success. The path from
                        // getPath goes on to the next step in either case.
                        if (imageMedia.compress(new ImageCompressor(EditRichBookCommentActivity.this))) {
                            imageMedia.removeExif();
                        }
                        return imageMedia.getPath();
                    }
                })
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String s) {
                        return new File(s);
                    }
                })
                //压缩
                .observeOn(Schedulers.computation())
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File file) {
                        // Luban at gear 3 returns an Observable of the compressed file, and
                        // flatMap continues the chain with that file.
                        return top.zibin.luban.Luban.get(EditRichBookCommentActivity.this)
                                .load(file)
                                .putGear(3)
                                .asObservable();
                    }
                })

                .observeOn(Schedulers.io())
                //拷贝
                .map(new Func1<File, File>() {
                    @Override
                    public File call(File file) {
                        // Copies into a "roobook" folder at the root of external storage, and
                        // mkdirs creates it on first use.
                        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/roobook");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The millisecond timestamp in the name gives each copy its own file,
                        // unless two copies are made in the same millisecond.
                        File desFile=new File(dir,System.currentTimeMillis()+"_compressed.jpg");
                        boolean successedCopy= FileUtils.copyFile(file,desFile);
                        // A failed copy passes on null instead of the file.
                        return successedCopy?desFile:null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // The copied file, not the picker's original, is what gets uploaded and
                        // later used as the img src.
                        dismissProgress();
                            uploadImage(file.getAbsolutePath());

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        ToastUtils.showShortToast(getString(R.string.img_insert_failed));
                    }
                });
    }

    /**
     * Records the local-to-remote pair before inserting, so submitComment can later rewrite this
     * img's src. Until then the editor shows the local file, and width:100% stretches it to the
     * editor's width.
     */
    private void insertImage(String localPath, String url) {
        imageUrlMap.put(localPath, url);
        editor.insertHtml("<img src=\"" + localPath + "\" style=\"width:100%\"/>");
    }

    /**
     * Posts the file as the multipart field "image", named with the current milliseconds put in
     * front of the file name. The request is tagged with this activity. On success with a
     * non-empty url the image is inserted. Any exception while reading the response, such as a
     * null data, shows a server-down toast instead.
     */
    private void uploadImage(final String imagePath) {
        File file = new File(imagePath);
        HttpParams params = new HttpParams();
        params.put("image", file, String.valueOf(System.currentTimeMillis()) + file.getName());
        OkGo.post(Urls.COMMON_UPLOAD_IMAGE)
                .tag(this)
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleUploadResponse((HttpResponse<UploadImage>) data);
                    }

                    public void handleUploadResponse(HttpResponse<UploadImage> response) {
                        try {
                            if (!TextUtils.isEmpty(response.data.url)) {
                                insertImage(imagePath, response.data.url);
                            }
                        } catch (Exception e) {
                            ToastUtils.showShortToast(R.string.server_down);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the superclass teardown. It also unsubscribes a pending
        // compression chain so its callbacks no longer run against a destroyed activity.
        mEditorWebView.destroy();
        if (compressSubscription != null) {
            compressSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Builds an EditorToolbar whose visibility toggles mToolbarLayout and sets the allowed
     * attributes for img, iframe and a. It adds the asset CSS and font script before initialize,
     * then schedules two delayed steps on the WebView.
     */
    private void initEditor() {
        EditorToolbar toolbar = new EditorToolbar();
        toolbar.setVisibilityListener(new EditorToolbar.ToolbarVisibilityListener() {
            @Override
            public void onVisibilityChanged(final boolean isShow) {
                // post runs the change from the view's message queue on the UI thread, whatever
                // thread calls the listener.
                mToolbarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The logic is inverted: the layout is INVISIBLE while the editor toolbar
                        // shows and VISIBLE when it hides. INVISIBLE keeps the layout's space.
                        mToolbarLayout.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
                    }
                });
            }
        });

        EditorConfig config = new EditorConfig();
        config.setPlaceholder(getString(R.string.placeholder_input_body));
        // The img list includes src, which both insertImage and the rewrite in submitComment rely
        // on.
        config.allowAttributes("img", Arrays.asList("data-type", "data-id", "class", "src", "alt", "width", "height", "data-non-image"));
        config.allowAttributes("iframe", Arrays.asList("data-type", "data-id", "class", "src", "width", "height"));
        config.allowAttributes("a", Arrays.asList("data-type", "data-id", "class", "href", "target", "title"));

        editor = new EditorView(toolbar, config, mEditorWebView);

        initFormatButtons(toolbar, editor);
        // The style sheet and script are added before initialize so they are part of the editor's
        // setup.
        editor.addStyleSheet("file:///android_asset/editor.css");
        editor.addScript("file:///android_asset/fontadaptive.js");
        editor.initialize();
        // imageUrlMap is created only here, so insertImage and submitComment depend on initEditor
        // having run in onCreate.
        imageUrlMap = new ArrayMap<>();

        //使webview此时不可编辑
        mEditorWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after setup. In edit mode, setEditorContent later makes the editor
                // editable again once the loaded content is in place.
                editor.setEditable(false);
            }
        }, 300);

        //显示输入键盘
        mEditorWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The keyboard is shown after 1000 ms, which is after the 300 ms step above.
                showKeyboard();
            }
        }, 1000);
    }

    /**
     * Maps each toolbar command name to its button view id. Each view that is found is set up as
     * an HtmlFormatButton with its selected and normal icons and added to the toolbar. The image
     * button is set up after the loop with an ImageClickHandler popover. HashMap iteration order
     * is unspecified, so the five buttons are added in no fixed order.
     */
    private void initFormatButtons(final EditorToolbar toolbar, final EditorView editor) {
        HashMap<String, Integer> m = new HashMap<>();

        m.put("bold", R.id.btn_bold);
        m.put("blockquote", R.id.btn_blockquote);
        m.put("alignLeft", R.id.btn_align_left);
        m.put("alignCenter", R.id.btn_align_center);
        m.put("alignRight", R.id.btn_align_right);

        for (String key : m.keySet()) {//使toolbar的按钮都可用，且能点击

            // A view missing from the layout gives null and is skipped by the check below.
            TextView btnView = (TextView) findViewById(m.get(key));


            if (btnView != null) {
                // The three align buttons use one icon for both states and set their name as a
                // literal equal to the key. Bold and blockquote pass the key itself.
                if (R.id.btn_align_left == m.get(key)) {
                    HtmlFormatButton button = (HtmlFormatButton) btnView;
                    button.setup(editor, R.drawable.ic_left, R.drawable.ic_left);
                    button.setName("alignLeft");
                    toolbar.addButton(button);
                } else if (R.id.btn_align_center == m.get(key)) {
                    HtmlFormatButton button = (HtmlFormatButton) btnView;
                    button.setup(editor, R.drawable.ic_middle, R.drawable.ic_middle);
                    button.setName("alignCenter");
                    toolbar.addButton(button);
                } else if (R.id.btn_align_right == m.get(key)) {
                    HtmlFormatButton button = (HtmlFormatButton) btnView;
                    button.setup(editor, R.drawable.ic_right, R.drawable.ic_right);
                    button.setName("alignRight");
                    toolbar.addButton(button);
                } else if (R.id.btn_bold == m.get(key)) {
                    HtmlFormatButton button = (HtmlFormatButton) btnView;
                    button.setup(editor, R.drawable.ic_b_selected, R.drawable.ic_b);
                    button.setName(key);
                    toolbar.addButton(button);
                } else if (R.id.btn_blockquote == m.get(key)) {
                    HtmlFormatButton button = (HtmlFormatButton) btnView;
                    button.setup(editor, R.drawable.ic_editor_say_selected, R.drawable.ic_editor_say);
                    button.setName(key);
                    toolbar.addButton(button);
                }

            }
        }
        // Unlike the loop, this lookup has no null check, so the layout must contain btn_image.
        final TextView btnView = (TextView) findViewById(R.id.btn_image);
        HtmlFormatButton imageBtn = (HtmlFormatButton) btnView;
        imageBtn.setup(editor, R.drawable.ic_editor_pic, R.drawable.ic_editor_pic);
        imageBtn.setName("image");
        imageBtn.setPopover(new ImageClickHandler(btnView, editor));

        toolbar.addButton(imageBtn);
    }


    private void showLoading(String msg) {
        showProgress();
    }

    /**
     * Only mImgBtn is registered with this listener. The keyboard is hidden before the album
     * opens.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_image://插入图片
                hideKeyboard();
                openAlbum();
                break;
        }
    }

    /**
     * Reads the editor content as JSON with "title" and "content". The title has "&nbsp;" removed
     * and is trimmed, e.g. " &nbsp;Notes " becomes "Notes" (5 characters). It must be non-blank
     * and at most 15 characters. The content must be non-empty.
     */
    private void validateAndPublish() {
        editor.getContent(new ContentCallback() {
            @Override
            public void onContent(String str) {
                Log.d("content", str);
                try {
                    JSONObject obj = new JSONObject(str);
                    final String title = obj.optString("title", "");
                    final String contentHtml = obj.optString("content", "");
                    final String titleTrim = title.replaceAll("&nbsp;", "").trim();

                    if (TextUtils.isEmpty(titleTrim)||StringUtils.isSpace(titleTrim)) {
                        ToastUtils.showShortToast(getString(R.string.input_title));
                        return;
                    }
                    if (TextUtils.isEmpty(contentHtml)) {
                        ToastUtils.showShortToast(getString(R.string.input_content));
                        return;
                    }
                    if(titleTrim.length()>15){
                        ToastUtils.showShortToast(getString(R.string.msg_limit_15));
                        return;
                    }

                    Observable.just(contentHtml)//获取内容是否有效
                            .map(new Func1<String, Boolean>() {
                                @Override
                                public Boolean call(String contentHtml) {
                                    Document doc = Jsoup.parse(contentHtml);
                                    if (doc.select("img").size() > 0) {
                                        //包含图片则为true
                                        return true;
                                    }

                                    // getAllElements().get(0) is the body itself, so this is the
                                    // text of the whole body.
                                    String htmlContent = doc.body().getAllElements().get(0).text().trim();
                                    if (htmlContent == null || htmlContent.length() == 0) {
                                        return false;
                                    }
                                    char[] chars = htmlContent.toCharArray();
                                    for (int i = 0; i < chars.length; i++) {
                                        if (!(chars[i] == '\u00A0' || chars[i] == ' ')) {
                                            return true;
                                        }
                                    }
                                    return false;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean b) {
                                    if (b) {
                                        // submitComment swaps image URLs and then creates or edits
                                        // according to the mode.
                                        submitComment(titleTrim.trim(), contentHtml);
                                    } else {
                                        ToastUtils.showShortToast(getString(R.string.input_valid_rich_book_comment));
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A parse error is treated the same as invalid content.
                                    ToastUtils.showShortToast(getString(R.string.input_valid_rich_book_comment));
                                }
                            })
                    ;

                } catch (JSONException e) {
                    // A reply from the editor that is not JSON is only logged, and no toast is
                    // shown.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fetches the comment by id. Only when both the response and its data are present do the title
     * and HTML go through setEditorContent; otherwise the editor is left unchanged.
     */
    private void loadComment(String id) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        OkGo.post(Urls.GET_BOOK_COMMENT_DETAIL_WITH_HTML)
                .tag(this)
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleDetailResponse((HttpResponse<BookComment>) data);
                    }

                    public void handleDetailResponse(HttpResponse<BookComment> response) {
                        if (response != null && response.data != null) {
                            final String title = response.data.title;
                            final String content = response.data.content;
                            setEditorContent(title, content);
                        }
                    }
                });
    }

    /**
     * Sends the book id, title and final HTML. On success it shows a toast, posts
     * "action_created_book_comment" for listeners and closes. The response body is not read.
     */
    private void createComment(String title, String content) {
        HttpParams params = new HttpParams();
        params.put("book_id", String.valueOf(bookId));
        params.put("title", title);
        params.put("content", content);
        OkGo.post(Urls.CREATE_RICH_TEXT_BOOK_COMMENT)
                .tag(this)
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleCreateResponse((HttpResponse<Link>) data);
                    }

                    public void handleCreateResponse(HttpResponse<Link> response) {
                        ToastUtils.showShortToast(getString(R.string.success_add_book_comment));
                        EventBus.getDefault().post(new ActionEvent("action_created_book_comment"));
                        finish();
                    }
                });

    }

    /**
     * Sends the comment id with the new title and HTML. On success it posts
     * "action_edited_book_comment" and finishes 200 ms later through the WebView's queue.
     */
    private void editComment(String title, String content) {
        HttpParams params = new HttpParams();
        params.put("id", bookCommentId);
        params.put("title", title);
        params.put("content", content);
        OkGo.post(Urls.EDIT_BOOK_COMMENT)
                .tag(this)
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleEditResponse((HttpResponse<Book>) data);
                    }

                    public void handleEditResponse(HttpResponse<Book> response) {
                        ToastUtils.showShortToast(getString(R.string.commit_success));
                        EventBus.getDefault().post(new ActionEvent("action_edited_book_comment"));
                        mEditorWebView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 200);
                    }
                });

    }

    //每个p标签都有文字或子元素时返回true
    private boolean isEveryParagraphFilled(Element e) {
        // Returns false for a null or childless element, or one with no p at all. Otherwise it
        // returns false as soon as any p has empty text and no children. For example,
        // <blockquote><p>a</p><p></p></blockquote> gives false.
        if (e == null || e.children().size() == 0) {
            return false;
        }
        if (e.getElementsByTag("p").size() == 0) {
            return false;
        }
        for (Element p : e.getElementsByTag("p")) {
            if (p != null) {
                if (TextUtils.isEmpty(p.text()) && p.children().size() == 0) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * On a computation thread, reshapes each blockquote in three ways. Its content is wrapped in a
     * p when it has no children or has an empty paragraph. A non-empty blockquote style is copied
     * onto children that have none. Each direct b child is wrapped in a p. If this throws, the raw
     * content is used; either way the editor gets the title and content and becomes editable.
     */
    private void setEditorContent(final String title, final String content) {
        Observable.just(content)
                //转换文本的格式
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String html) {
                        Document doc = Jsoup.parse(html);
                        for (Element e : doc.select("blockquote")) {
                            if (e != null) {
                                // For example, <blockquote>text</blockquote> has no children and
                                // becomes <blockquote><p>text</p></blockquote>.
                                if (e.children().size() == 0 || !isEveryParagraphFilled(e)) {
                                    e.html("<p>" + e.html() + "</p>");
                                }
                            }

                            if (e != null) {
                                //子元素没有style时使用blockquote的style
                                if (!TextUtils.isEmpty(e.attr("style"))) {
                                    // Only children without their own style inherit the
                                    // blockquote's style, so an explicit child style is kept.
                                    String parentStyle = e.attr("style");
                                    if (e.children().size() > 0) {
                                        for (Element child : e.children()) {
                                            if (TextUtils.isEmpty(child.attr("style"))) {
                                                child.attr("style", parentStyle);
                                            }
                                        }
                                    }
                                }
                                //用p标签包裹不在p标签里的b标签
                                if (e.children().size() > 0) {
                                    // The parent of a direct child is the blockquote itself, so
                                    // every b directly under it is wrapped.
                                    for (Element child : e.children()) {
                                        if ("b".equalsIgnoreCase(child.tagName()) &&
                                                !"p".equalsIgnoreCase(child.parent().tagName()))//b的parent标签
                                        {
                                            child.wrap("<p></p>");
                                        }
                                    }
                                }

                            }
                        }
                        // Jsoup's pretty-printed output contains newlines, and removing them
                        // leaves the HTML on one line.
                        return doc.body().html().replaceAll("\\n", "");
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        editor.setTitleAndContent(title, s);
                        editor.setEditable(true);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On any error the unmodified content is loaded instead.
                        editor.setTitleAndContent(title, content);
                        editor.setEditable(true);
                    }
                });
    }

    /**
     * Each img whose src equals a recorded local path gets the uploaded URL for that path, while
     * imgs not in imageUrlMap keep their src. Newlines are stripped, and create or edit then runs
     * on the main thread according to isAddMode.
     */
    private void submitComment(final String title, final String content) {
        Observable.just(content)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String contentHtml) {//替换本地图片路径为上传图片的url
                        Document doc = Jsoup.parse(contentHtml);
                        for (String localImgUrl : imageUrlMap.keySet()) {
                            String remoteImgUrl = imageUrlMap.get(localImgUrl);
                            for (Element e : doc.select("img")) {
                                String src = e.attr("src");
                                if (!TextUtils.isEmpty(src) && src.equals(localImgUrl)) {
                                    e.attr("src", remoteImgUrl);
                                }
                            }
                        }
                        return doc.body().html().replaceAll("\\n", "");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (isAddMode) {
                            createComment(title, s);
                        } else {
                            editComment(title, s);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showShortToast(getString(R.string.html_created_fail));
                    }
                })
        ;
    }

    /**
     * An empty cache dir from BoxingFileHelper is taken as no storage access and shows a toast
     * instead of opening the picker. Otherwise AlbumActivity opens in single-image mode, and its
     * result arrives in onActivityResult.
     */
    private void openAlbum() {
        if (TextUtils.isEmpty(BoxingFileHelper.getCacheDir(this))) {
            ToastUtils.showShortToast(R.string.storage_deny);
        } else {
            Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG))
                    .withIntent(EditRichBookCommentActivity.this, AlbumActivity.class)
                    .start(EditRichBookCommentActivity.this, REQUEST_CODE_PICK_IMAGE);
        }
    }

    /**
     * Bound to toolbar_left through the view binding, and closes the screen without saving.
     */
    @OnClick(R.id.toolbar_left)
    public void onClick() {
        finish();
    }

    /**
     * Bound to toolbar_right. Any progress dialog is dismissed first, then validation runs.
     * Exceptions thrown synchronously here are only logged.
     */
    @OnClick(R.id.toolbar_right)
    public void clickPublish() {
        try {
            dismissProgress();
            validateAndPublish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
