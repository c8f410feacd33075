package org.telegram.ui;

import org.telegram.ui.ActionBar.BaseFragment;

/**
 * The country picker as the rest of the code names it; presenting it shows
 * CountrySelectNewActivity, which reports the pick to this delegate (FragmentReplaceUtils).
 */
public class CountrySelectActivity extends BaseFragment {

    public interface CountrySelectActivityDelegate {
        void didSelectCountry(String name, String shortName);
    }

    private CountrySelectActivityDelegate delegate;

    public CountrySelectActivity(boolean needPhoneCode) {
        super();
    }

    public void setCountrySelectActivityDelegate(CountrySelectActivityDelegate delegate) {
        this.delegate = delegate;
    }

    public CountrySelectActivityDelegate getDelegate() {
        return delegate;
    }
}
