/*
 * Builds styled, clickable text for TextViews. One line is the login agreement, with separate
 * links for the terms and the privacy policy. The other is a group request line, whose link
 * appears only when JudgeUtils.isAdminOrCreator returns true for the chat. Link ranges are
 * computed from the lengths of the localized pieces, and taps are reported through
 * OnServiceTextClickListener with a type code.
 */
package im.kexin.app.messenger.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupJoinPushBean;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserObject;

public class SpanStringUtils {

    public static void setServiceText(TextView view,final OnServiceTextClickListener onServiceTextClickListener){

        String auth_word =  LocaleController.getString(R.string.agree_login);
        String app_service_work =  LocaleController.getString(R.string.app_service_arc);
        String app_service_privacy =   LocaleController.getString(R.string.app_service_privacy);
        // A one-character separator is placed between the two links, and the privacy range below
        // skips it with its +1.
        String resultTxt = auth_word  + app_service_work + "、" + app_service_privacy;
        // Ranges are [start, end) in the joined text. With piece lengths 4, 6 and 4, the terms
        // link spans 4 to 10 and the privacy link spans 11 to 15.
        int[] service4Array = new int[]{auth_word.length(), auth_word.length() + app_service_work.length()};
        int[] privacy5Array = new int[]{auth_word.length() + app_service_work.length() + 1,auth_word.length() + app_service_work.length() + 1 + app_service_privacy.length()};
        SpannableStringBuilder style = new SpannableStringBuilder(resultTxt);
        // The colour span is EXCLUSIVE_INCLUSIVE, so text inserted right after the link would take
        // its colour. The clickable span is EXCLUSIVE_EXCLUSIVE.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#008AF1")), service4Array[0], service4Array[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if(null != onServiceTextClickListener){
                    onServiceTextClickListener.onClick(1);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding updateDrawState replaces ClickableSpan's default link styling, so no
                // underline is drawn and the colour comes only from the ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, service4Array[0], service4Array[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#008AF1")), privacy5Array[0], privacy5Array[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if(null != onServiceTextClickListener){
                    onServiceTextClickListener.onClick(2);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, privacy5Array[0], privacy5Array[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(style);
    }

    /**
     * Returns plain text with the link phrase always appended, unlike setGroupInviteText. A null
     * bean gives null.
     */
    public static String getGroupInviteText(GroupJoinPushBean bean){
        if(bean == null){
            return null;
        }
        String head = "";
        // Invite type 2 uses the join-request string with the user's name. Every other type uses
        // the invite string with the name and the user count.
        if(bean.getInvite_type()==2){
            head = LocaleController.formatString("",R.string.somebody_want_join_group, UserObject.getUserName(bean.getUser())) + " ";
        }else {
            head = LocaleController.formatString("",R.string.somebody_want_invite_user, UserObject.getUserName(bean.getUser()),"" + bean.getUser_num()) + " ";
        }

        String link = LocaleController.formatString("",R.string.go_to_pass_invite);
        String resultTxt = head+link;
        return resultTxt;
    }


    /**
     * Expects a non-null bean, because it is read without a check.
     */
    public static void setGroupInviteText(TextView view, GroupJoinPushBean bean,final OnServiceTextClickListener onServiceTextClickListener){
        String head = "";
        if(bean.getInvite_type()==2){
            head = LocaleController.formatString("",R.string.somebody_want_join_group, UserObject.getUserName(bean.getUser())) + " ";
        }else {
            head = LocaleController.formatString("",R.string.somebody_want_invite_user, UserObject.getUserName(bean.getUser()),"" + bean.getUser_num()) + " ";
        }
        boolean isAdminOrCreator = JudgeUtils.isAdminOrCreator(bean.getChat_id());
        String link = LocaleController.formatString("",R.string.go_to_pass_invite);

        // When the check is false, the view shows only the head text, with no spans and no
        // movement method.
        String resultTxt = head+(isAdminOrCreator ? link:"");
        SpannableStringBuilder style = new SpannableStringBuilder(resultTxt);
        if(isAdminOrCreator){
            // The link runs from the end of the head, which includes its trailing space, to the
            // end of the text.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#008AF1")), head.length(), resultTxt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if(null != onServiceTextClickListener){
                        onServiceTextClickListener.onClick(0);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, head.length(), resultTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            view.setMovementMethod(LinkMovementMethod.getInstance());
        }

        view.setText(style);

    }

    /**
     * setGroupInviteText sends 0, and setServiceText sends 1 or 2 depending on which link was
     * tapped.
     */
    public interface OnServiceTextClickListener {
        void onClick(int type);//1,用户服务协议，2隐私政策,0同意加群 等等
    }

}
