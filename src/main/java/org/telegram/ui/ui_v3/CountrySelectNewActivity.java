/*
 * Shows a searchable list of countries grouped under first-letter header rows and hands the chosen
 * country to a delegate. initData loads every country into listReal once and calls search(null).
 * search rebuilds the flat list of headers and country rows from listReal, then initAdapter either
 * creates the adapter or refreshes it. Each keystroke in the search box reruns search, and the
 * letter index bar scrolls the NestedScrollView to the matching header row. Tapping a country row
 * passes its English name and short name to the delegate and closes the fragment.
 */
package org.telegram.ui.ui_v3;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.MultiItemBean;
import im.kexin.app.messenger.utils.CountryUtils;
import im.kexin.app.messenger.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.SelectCountryAdapter;
import org.telegram.ui.views.CharIndexView;

public class CountrySelectNewActivity extends BaseFragment {

    NestedScrollView nestedScrollView;
    RecyclerView recyclerView;
    /**
     * Full country list, filled once in initData; list below is the filtered view that search
     * derives from it.
     */
    List<CountryUtils.Country> listReal = new ArrayList<>();
    List<MultiItemBean> list = new ArrayList<>();
    SelectCountryAdapter adapter;

    private EditText et_search;
    TextView tv_index;
    CharIndexView charIndexView;

    /**
     * Receives the selection; when it is null, taps on country rows do nothing and the fragment
     * stays open.
     */
    private CountrySelectActivityDelegate delegate;

    public void setDelegate(CountrySelectActivityDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void initDataNull() {
        // Dropping the adapter makes the next initAdapter call build a new one and attach it to
        // recyclerView again.
        listReal.clear();
        list.clear();
        adapter = null;
    }

    @Override
    protected void initView(View view) {

        setBarTitle(LocaleController.getString("ChooseCountry", R.string.ChooseCountry));

        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        recyclerView = view.findViewById(R.id.recyclerView);


        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setNestedScrollingEnabled(false);

        et_search = view.findViewById(R.id.et_ll_search);
        tv_index = view.findViewById(R.id.tv_index);
        charIndexView = view.findViewById(R.id.charIndexView);

    }

    @Override
    protected void initEvent() {


        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                // Every change refilters from listReal, so clearing the text restores the full
                // list through the empty-target case of canAdd.
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        charIndexView.setOnCharIndexChangedListener(new CharIndexView.OnCharIndexChangedListener() {
            @Override
            public void onCharIndexSelected(String c) {

                if (c == null) {

                    tv_index.setVisibility(View.INVISIBLE);

                } else {

                    tv_index.setVisibility(View.VISIBLE);
                    tv_index.setText(c);
                }
            }

            @Override
            public void onCharIndexChanged(char c) {

                // Finds the first header whose title equals the letter; if none matches, nothing
                // scrolls.
                for (int i = 0; i < list.size(); i++) {

                    // item type 1 is a letter title row
                    if (list.get(i).getItemType() == 1 && list.get(i).getTitle().equals(String.valueOf(c))) {

                        int top = 0;
                        // Uses child i of recyclerView for list position i, so this needs every
                        // row to be laid out as a child; top is a fixed zero offset on the
                        // header's top edge.
                        nestedScrollView.scrollTo(0, recyclerView.getChildAt(i).getTop() + top);

                        break;

                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle arguments) {

        listReal.addAll(CountryUtils.getCountryList(mContext));

        // A null search target keeps every country, which builds the initial full list and the
        // adapter.
        search(null);

    }

    /**
     * Runs after search has refilled list in place; the first call wraps list in a new adapter,
     * and later calls only notify the existing adapter of the change.
     */
    private void initAdapter() {
        if (adapter == null) {

            adapter = new SelectCountryAdapter(list);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    if (delegate != null) {
                        // item type 2 is a country row
                        if (list.get(position).getItemType() == 2) {

                            CountryUtils.Country country = (CountryUtils.Country) list.get(position).getContent();
                            // Reports the English name, not the name used for the header letter,
                            // along with the short name.
                            delegate.didSelectCountry(country.getEn_name(), country.getShortname());

                            finishFragment();
                        }
                    }

                }
            });
            recyclerView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A header is emitted only before the first country with a new initial, so grouping is right
     * only when listReal is already ordered by that initial. For example Albania, Algeria, Brazil
     * give [A, Albania, Algeria, B, Brazil]; with no matches list ends up empty but the adapter is
     * still refreshed.
     */
    private void search(String searchContent) {
        list.clear();
        List<String> title = new ArrayList<>();
        for (CountryUtils.Country c : listReal) {

            boolean canAdd = canAdd(searchContent, c);
            if (canAdd) {

                String ch = PinyinUtils.getFirstCase(c.getName());
                if (!title.contains(ch)) {
                    title.add(ch);
                    list.add(new MultiItemBean(1, ch));
                }
                list.add(new MultiItemBean(2, c, true));
            }
        }

        initAdapter();

    }

    /**
     * An empty or null target matches everything; otherwise the Chinese name is matched as a
     * case-sensitive substring and the English name case-insensitively, so CHI matches an English
     * name China.
     */
    private boolean canAdd(String target, CountryUtils.Country country) {

        if (TextUtils.isEmpty(target)) {
            return true;
        } else
            return country.getCn_name().contains(target) || country.getEn_name().toLowerCase().contains(target.toLowerCase());
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_country;
    }

    public interface CountrySelectActivityDelegate {
        void didSelectCountry(String name, String shortname);
    }
}
