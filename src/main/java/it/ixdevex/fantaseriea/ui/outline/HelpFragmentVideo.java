package it.ixdevex.fantaseriea.ui.outline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;

/**
 * A help page made of a frame that holds a help video. No pager shows it (HelpPagerAdapter has the
 * three text pages) and nothing puts a player in the frame: the video player lives in
 * {@link PlayerViewActivity}.
 */
public class HelpFragmentVideo extends BaseFragment {

    @BindView(R.id.video_frame)
    FrameLayout video;

    Unbinder unbinder;

    public HelpFragmentVideo() {
        // Required empty public constructor
    }

    /**
     * Static instantiating method
     *
     * @return Fragment instance
     */
    public static HelpFragmentVideo newInstance() {
        HelpFragmentVideo fragment = new HelpFragmentVideo();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void initToolbar() {
        // Fragment has no toolbar
    }
}
