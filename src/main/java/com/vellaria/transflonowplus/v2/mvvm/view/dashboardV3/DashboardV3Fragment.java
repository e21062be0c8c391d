/*
 * Shows the tablet dashboard header with the company logo and a fleet-swap chevron, and turns
 * touches on it into actions. A confirmed single tap opens the fleet-swap dialog. A downward fling
 * is passed to the host activity when that activity implements onSwipeDownListener. The fleet
 * count, read from the view model on each resume, decides whether the chevron shows, and the tap
 * acts only while it does. A FleetValidation helper is checked on start and dismissed on pause.
 */
package com.vellaria.transflonowplus.v2.mvvm.view.dashboardV3;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.ui.fragments.BaseFragment;
import com.vellaria.transflonowplus.ui.fragments.FleetValidation;
import com.vellaria.transflonowplus.v2.inject.application.AppComponentProvider;
import com.vellaria.transflonowplus.v2.mvvm.view.fleetswap.FleetSwapDialogFragment;
import com.vellaria.transflonowplus.v2.mvvm.viewmodel.fleetswap.VMFleetSwap;
import com.vellaria.transflonowplus.v2.view.GestureHelper;
import com.vellaria.transflonowplus.v2.view.images.TFImageLoader;

import javax.inject.Inject;

public class DashboardV3Fragment extends BaseFragment {

    /**
     * Injected in onCreate, before onCreateView uses it.
     */
    @Inject TFImageLoader imageLoader;

    private ImageView fleetSwapChevron;
    private VMFleetSwap viewModel;
    private GestureDetector gestureDetector;
    private onSwipeDownListener swipeDownListener;
    private FleetValidation fleetValidation;
    public static final String FLEET_SWAP_FRAGMENT_TAG = "fleetSwapFragment";


    public DashboardV3Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppComponentProvider.getAppComponent().inject(this);
        // Scoped to this fragment; onResume reads its fleet list.
        viewModel = ViewModelProviders.of(this).get(VMFleetSwap.class);
        fleetValidation = new FleetValidation(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tablet_header, container, false);

        String companyLogoUrl = Chest.getRecipientActived(getActivity()).getLogoUrl();
        ImageView companyImageView = view
                .findViewById(R.id.tablet_header_dash_company_logo);
        fleetSwapChevron = view
                .findViewById(R.id.tablet_header_fleet_indicator);


        // getIdentifier returns 0 when no drawable of that name is packaged. So a bundled
        // final_tablet_logo wins, and only without one is the recipient's logo URL loaded along
        // with the tablet_logo resource.
        int logoId = getResources().getIdentifier("final_tablet_logo", "drawable"
                , requireContext().getPackageName());
        if(logoId > 0) {
            imageLoader.loadImageFitCenterInside(logoId, companyImageView);
        }else{
            imageLoader.loadImageFitCenterInside(companyLogoUrl, R.drawable.tablet_logo,
                    companyImageView);
        }

       gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e){
                // The tag lookup stops a second tap from stacking another dialog while one is
                // shown. With one fleet or none the chevron is gone, so the tap is not consumed.
                if (getChildFragmentManager().findFragmentByTag(FLEET_SWAP_FRAGMENT_TAG) == null
                        && fleetSwapChevron.getVisibility() == View.VISIBLE) {
                    new FleetSwapDialogFragment().show(getChildFragmentManager(), FLEET_SWAP_FRAGMENT_TAG);
                    return true;
                }
                return false;
            }
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                    float velocityX, float velocityY) {
                int direction = GestureHelper.detectFlingDirection(e1, e2, velocityX, velocityY);
                // 1 is a downward fling
                if(direction == 1){
                    // A downward fling is consumed even when no host listener is attached.
                    if (swipeDownListener != null) {
                        swipeDownListener.onHeaderSwipedDown();
                    }
                    return true;
                }
                return false;
            }
        });


        view.setOnClickListener(null);
        // Every touch on the header goes to the gesture detector, and its result decides whether
        // the touch is consumed.
        view.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        int numberOfFleets = viewModel.getFleets().size();
        // Two or more fleets show the chevron; one fleet or none hides it. It is rechecked on each
        // resume, so a changed fleet list is picked up on return.
        fleetSwapChevron.setVisibility(numberOfFleets > 1
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that don't implement the interface leave swipeDownListener null, which onFling
        // checks before calling it.
        if(context instanceof onSwipeDownListener){
            swipeDownListener = (onSwipeDownListener)context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts. Its counterpart dismiss runs in onPause, so the
        // validation is dropped whenever the fragment leaves the foreground.
        fleetValidation.checkFleetValidation();
    }

    @Override
    public void onPause() {
        super.onPause();
        fleetValidation.dismiss();
    }

    /**
     * Implemented by the host activity to hear downward flings on the header.
     */
    public interface onSwipeDownListener {
        void onHeaderSwipedDown();
    }
}
