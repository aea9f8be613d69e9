/*
 * Edits an existing digest. create puts a NewDigest into the arguments, onCreate reads it back,
 * and onCreateView inflates the layout and binds its views. The initUI override then fills the
 * digest, note and page inputs from that digest and hooks up the click listeners. onDestroyView
 * undoes the binding, so the bound fields are only usable while the view exists.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.activities.SelectDigestBookActivity;
import me.syririx.model.AddDigestBean;
import me.syririx.model.NewDigest;

public class BookDigestModifyFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.btn_select_digestbook)
    TextView mSelectDigestBookBtn;
    @Bind(R.id.et_page_num)
    EditText et_page_num;
    @Bind(R.id.et_note)
    EditText et_note;
    @Bind(R.id.et_digest)
    EditText et_digest;
    @Bind(R.id.cb_save_not_send)
    CheckBox cb_save_not_send;
    @Bind(R.id.tv_save_send)
    TextView tv_save_send;

    /**
     * Read in onCreate, before any view exists, so it is already set when initUI fills the inputs;
     * it stays null without arguments.
     */
    private NewDigest mDigest;

    public static BookDigestModifyFragment create(NewDigest digest){
        BookDigestModifyFragment bookDigestModifyFragment = new BookDigestModifyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("me.syririx.argument.modifydigest",digest);
        bookDigestModifyFragment.setArguments(bundle);
        return bookDigestModifyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            mDigest = (NewDigest)getArguments().getSerializable("me.syririx.argument.modifydigest");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_digest_add_note, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the fragment's view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    protected void initUI(View contentView) {
        // The base setup runs first; the inputs are filled before listeners are attached.
        super.initUI(contentView);

        initData();
        initListener();
    }

    private void initListener() {
        mSelectDigestBookBtn.setOnClickListener(this);
        tv_save_send.setOnClickListener(this);
    }

    private void initData(){
        et_digest.setText(mDigest.getContent());
        // Puts focus and the cursor in the digest text.
        et_digest.requestFocus();
        et_note.setText(mDigest.getNote());
        et_page_num.setText(mDigest.getPage_num());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_text:
                onNext();
                break;
            case R.id.tv_save_send:
                // Tapping the save label flips the checkbox, so the label acts as part of the
                // checkbox.
                cb_save_not_send.toggle();
                break;
            case R.id.btn_select_digestbook:
                startActivity(new Intent(getActivity(), SelectDigestBookActivity.class));
                break;
        }
    }

    private void onNext(){

    }

    @Override
    public void onEventMainThread(Intent intent) {
        if(intent.getAction().equals("me.syririx.event_select_digest_book")){

        }
    }

    /**
     * 获取数据源
     */
    public AddDigestBean getAddDigestBean(){
        return null;
    }
}
