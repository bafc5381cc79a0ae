/*
 * Takes a search term and a target name as arguments. When its view is built, it fills its own
 * mainSearchLayout with the matching results fragment: "VIDEO" gets a playlist search on
 * Config.CHANNEL_ID, and any other value gets a post search. A toast announces the term each time.
 */
package com.valretia.kashmirlife;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valretia.kashmirlife.fragments.PostListFragment;

public class SearchContainerFragment extends Fragment {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "search_term";
    private static final String ARG_PARAM2 = "fragment";

    private String searchTerm;
    private String fragment;

    public static SearchContainerFragment newInstance(String query, String fragment) {
        SearchContainerFragment searchContainerFragment = new SearchContainerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, query);
        args.putString(ARG_PARAM2, fragment);
        searchContainerFragment.setArguments(args);
        return searchContainerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchTerm = getArguments().getString(ARG_PARAM1);
            fragment = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_search, container, false);

        Toast.makeText(getContext(), "Searching " + searchTerm, Toast.LENGTH_LONG).show();
        // fragment must be non-null here, since a switch on a null String throws
        // NullPointerException. The match is case-sensitive, so "video" takes the default branch.
        switch (fragment) {
            case "VIDEO":
                replaceFragment(R.id.mainSearchLayout, PlaylistsFragment.newInstance(com.valretia.kashmirlife.Config.CHANNEL_ID, searchTerm), "MyTag", null);
                break;
            default:
                // Any target other than "VIDEO" gets a post search for the term.
                replaceFragment(R.id.mainSearchLayout, PostListFragment.newInstance(null, searchTerm, null, 0, true), "SEARCH_FRAGMENT_TAG", "searchFrag");
                break;
        }
        return view;
    }

    protected void replaceFragment(@IdRes int containerViewId,
                                   @NonNull Fragment fragment,
                                   @NonNull String fragmentTag,
                                   @Nullable String backStackStateName) {

        // The container is in this fragment's own layout, so its child manager fills it.
        getChildFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commitAllowingStateLoss();
    }

}
