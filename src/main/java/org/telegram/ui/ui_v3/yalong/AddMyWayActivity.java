/*
 * Lets the user turn on or off each of six ways others may add them as a friend, each shown by a
 * SwitchView tied to a numeric source id. initData asks the server which ids are enabled and opens
 * the matching switches. It then hooks every switch so that each flip first sets that switch's own
 * state and then sends the server either the full set of open ids (on) or the full set of closed
 * ids (off). switchStatsCounts and statsTypes build those sets by reading only the current switch
 * positions.
 */
package org.telegram.ui.ui_v3.yalong;

import android.os.Bundle;
import android.view.View;

import ch.ielse.view.SwitchView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.http.okhttps.OnResultListener;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.http.HttpModle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ui_v3.defaultview.DefaultWhiteLinearLayout;

public class AddMyWayActivity extends BaseFragment {
    private ArrayList<String> addTypes;
    private ArrayList<String> delTypes;
    private DefaultWhiteLinearLayout llGroupWay;
    private SwitchView switchGroupWay;
    private DefaultWhiteLinearLayout llQrCodeWay;
    private SwitchView switchQrCodeWay;
    private DefaultWhiteLinearLayout llBusinessCard;
    private SwitchView switchBusinessCard;
    private DefaultWhiteLinearLayout llPhoneNum;
    private SwitchView switchPhoneNum;
    private DefaultWhiteLinearLayout llKeXinNum;
    private SwitchView switchKeXinNum;
    private DefaultWhiteLinearLayout llBookAddress;
    private SwitchView switchAddressBook;

    @Override
    protected void initView(View view) {
        enableDefault(context.getResources().getString(R.string.text_add_my_way));
        llGroupWay = (DefaultWhiteLinearLayout) view.findViewById(R.id.ll_group_way);
        switchGroupWay = (SwitchView) view.findViewById(R.id.switch_group_way);
        llQrCodeWay = (DefaultWhiteLinearLayout) view.findViewById(R.id.ll_qr_code_way);
        switchQrCodeWay = (SwitchView) view.findViewById(R.id.switch_qr_code_way);
        llBusinessCard = (DefaultWhiteLinearLayout) view.findViewById(R.id.ll_business_card);
        switchBusinessCard = (SwitchView) view.findViewById(R.id.switch_business_card);
        llPhoneNum = (DefaultWhiteLinearLayout) view.findViewById(R.id.ll_phone_num);
        switchPhoneNum = (SwitchView) view.findViewById(R.id.switch_phone_num);
        llKeXinNum = (DefaultWhiteLinearLayout) view.findViewById(R.id.ll_ke_xin_num);
        switchKeXinNum = (SwitchView) view.findViewById(R.id.switch_ke_xin_num);
        llBookAddress = (DefaultWhiteLinearLayout) view.findViewById(R.id.ll_book_address);
        switchAddressBook = (SwitchView) view.findViewById(R.id.switch_address_book);
    }

    @Override
    protected void initData(Bundle data) {
        // The reply is parsed as a JSON object whose "source_id" field holds an array of integers;
        // each listed id opens its switch, ids other than 2, 3, 5, 6, 7 and 8 are ignored, and
        // switches whose id is absent keep their laid-out state.
        HttpModle.getAddFriendWayState(classGuid, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject= JSON.parseObject(result);
                List<Integer> idList=JSON.parseArray(jsonObject.getString("source_id"),Integer.class);
                for (int i=0;i<idList.size();i++){
                    int id=idList.get(i);
                    // Id to switch pairs used here and in statsTypes: 2 switchPhoneNum, 3
                    // switchKeXinNum, 5 switchGroupWay, 6 switchBusinessCard, 7 switchQrCodeWay, 8
                    // switchAddressBook.
                    if (id==3){
                        switchKeXinNum.setOpened(true);
                    }else if (id==5){
                        switchGroupWay.setOpened(true);
                    }else if (id==2){
                        switchPhoneNum.setOpened(true);
                    }else if (id==8){
                        switchAddressBook.setOpened(true);
                    }else if (id==7){
                        switchQrCodeWay.setOpened(true);
                    }else if (id==6){
                        switchBusinessCard.setOpened(true);
                    }
                }
            }

            @Override
            public void onFailure(String message, int code) {
                // Failure goes to the listener's default handling, and no switch is changed.
                super.onFailure(message, code);
            }
        });
        // All six listeners follow the same pattern: the switch is set before statsTypes() runs,
        // so the lists built next already count this switch at its new position.
        switchAddressBook.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                switchAddressBook.setOpened(true);
                // Sends index 0, the ids of every switch now open and not only this one; the
                // closed list is built as well but not sent.
                HttpModle.addFriendWay(classGuid, statsTypes()[0],null);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                switchAddressBook.setOpened(false);
                // Sends index 1, the ids of every switch now closed, including this one.
                HttpModle.unaddFriendWay(classGuid, statsTypes()[1],null);
            }
        });
        switchGroupWay.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                switchGroupWay.setOpened(true);
                HttpModle.addFriendWay(classGuid, statsTypes()[0],null);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                switchGroupWay.setOpened(false);
                HttpModle.unaddFriendWay(classGuid, statsTypes()[1],null);
            }
        });
        switchQrCodeWay.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                switchQrCodeWay.setOpened(true);
                HttpModle.addFriendWay(classGuid, statsTypes()[0],null);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                switchQrCodeWay.setOpened(false);
                HttpModle.unaddFriendWay(classGuid, statsTypes()[1],null);
            }
        });
        switchBusinessCard.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                switchBusinessCard.setOpened(true);
                HttpModle.addFriendWay(classGuid, statsTypes()[0],null);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                switchBusinessCard.setOpened(false);
                HttpModle.unaddFriendWay(classGuid, statsTypes()[1],null);
            }
        });
        switchPhoneNum.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                switchPhoneNum.setOpened(true);
                HttpModle.addFriendWay(classGuid, statsTypes()[0],null);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                switchPhoneNum.setOpened(false);
                HttpModle.unaddFriendWay(classGuid, statsTypes()[1],null);
            }
        });
        switchKeXinNum.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                switchKeXinNum.setOpened(true);
                HttpModle.addFriendWay(classGuid, statsTypes()[0],null);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                switchKeXinNum.setOpened(false);
                HttpModle.unaddFriendWay(classGuid, statsTypes()[1],null);
            }
        });
    }

    /**
     * Tallies the six switches into {open, closed}; the two counts always sum to 6, so either can
     * be 0 and neither can exceed 6.
     */
    private int[] switchStatsCounts(){
        int add=0;
        int del=0;
        if (switchGroupWay.isOpened()){
            add++;
        }else {
            del++;
        }
        if (switchQrCodeWay.isOpened()){
            add++;
        }else {
            del++;
        }
        if (switchBusinessCard.isOpened()){
            add++;
        }else {
            del++;
        }
        if (switchKeXinNum.isOpened()){
            add++;
        }else {
            del++;
        }
        if (switchAddressBook.isOpened()){
            add++;
        }else {
            del++;
        }
        if (switchPhoneNum.isOpened()){
            add++;
        }else {
            del++;
        }
        return new int[]{add,del};
    }

    /**
     * Returns {open ids, closed ids} as string arrays, each sized by its own call to
     * switchStatsCounts. Each slot takes the first id, in the fixed order 5, 7, 6, 3, 8, 2, whose
     * switch is in the wanted state and which the array does not yet hold. Because the array
     * length equals the number of such switches, every slot is filled and no id repeats. Example:
     * with only the group and QR code switches open, the open array is {"5","7"} and the closed
     * array is {"6","3","8","2"}.
     */
    private String[][] statsTypes(){
        String[] addString=new String[switchStatsCounts()[0]];
        String[] delString=new String[switchStatsCounts()[1]];
        for (int i=0;i<addString.length;i++){
            // Arrays.asList is a view of the partly filled array, so the contains check sees the
            // ids placed in earlier slots; slots still null never match.
            if (!Arrays.asList(addString).contains("5")&&switchGroupWay.isOpened()){
                addString[i]="5";
            }else  if (!Arrays.asList(addString).contains("7")&&switchQrCodeWay.isOpened()){
                addString[i]="7";
            }else  if (!Arrays.asList(addString).contains("6")&&switchBusinessCard.isOpened()){
                addString[i]="6";
            }else  if (!Arrays.asList(addString).contains("3")&&switchKeXinNum.isOpened()){
                addString[i]="3";
            }else  if (!Arrays.asList(addString).contains("8")&&switchAddressBook.isOpened()){
                addString[i]="8";
            }else  if (!Arrays.asList(addString).contains("2")&&switchPhoneNum.isOpened()){
                addString[i]="2";
            }
        }
        for (int i=0;i<delString.length;i++){
            // Same scan as the loop above, with each switch test negated so that closed switches
            // are picked instead.
            if (!Arrays.asList(delString).contains("5")&&!switchGroupWay.isOpened()){
                delString[i]="5";
            }else  if (!Arrays.asList(delString).contains("7")&&!switchQrCodeWay.isOpened()){
                delString[i]="7";
            }else  if (!Arrays.asList(delString).contains("6")&&!switchBusinessCard.isOpened()){
                delString[i]="6";
            }else  if (!Arrays.asList(delString).contains("3")&&!switchKeXinNum.isOpened()){
                delString[i]="3";
            }else  if (!Arrays.asList(delString).contains("8")&&!switchAddressBook.isOpened()){
                delString[i]="8";
            }else  if (!Arrays.asList(delString).contains("2")&&!switchPhoneNum.isOpened()){
                delString[i]="2";
            }
        }
        return new String[][]{addString,delString};
    }

    /**
     * Layout resource holding the six rows and switches looked up in initView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_way;
    }
}
