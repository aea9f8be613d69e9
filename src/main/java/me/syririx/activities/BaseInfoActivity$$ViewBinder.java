/*
 * Binds the account-details screen's six views on top of the base toolbar fields: four tappable
 * rows plus a row and a label for the mobile number. Each is looked up as required, so a layout
 * missing any of these ids makes binding throw, with the field name in the message.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class BaseInfoActivity$$ViewBinder<T extends BaseInfoActivity> extends BaseActivity$$ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // The description string is used only in the error text when the view cannot be found or
        // cast.
        target.nickNameLayout = finder.castView((View) finder.findRequiredView(source, R.id.nick_name_layout, "field 'nickNameLayout'"), R.id.nick_name_layout, "field 'nickNameLayout'");
        target.descriptionLayout = finder.castView((View) finder.findRequiredView(source, R.id.description_layout, "field 'descriptionLayout'"), R.id.description_layout, "field 'descriptionLayout'");
        target.mobileNumber = finder.castView((View) finder.findRequiredView(source, R.id.mobile_number, "field 'mobileNumber'"), R.id.mobile_number, "field 'mobileNumber'");
        target.registerMobileLayout = finder.castView((View) finder.findRequiredView(source, R.id.register_mobile_layout, "field 'registerMobileLayout'"), R.id.register_mobile_layout, "field 'registerMobileLayout'");
        target.modifyPasswordLayout = finder.castView((View) finder.findRequiredView(source, R.id.modify_password_layout, "field 'modifyPasswordLayout'"), R.id.modify_password_layout, "field 'modifyPasswordLayout'");
        target.emailLayout = finder.castView((View) finder.findRequiredView(source, R.id.email_layout, "field 'emailLayout'"), R.id.email_layout, "field 'emailLayout'");
    }

    public void unbind(T target) {
        // Base fields are cleared before this screen's own.
        super.unbind(target);
        target.nickNameLayout = null;
        target.descriptionLayout = null;
        target.mobileNumber = null;
        target.registerMobileLayout = null;
        target.modifyPasswordLayout = null;
        target.emailLayout = null;
    }
}
