/*
 * Lists the notification settings passed in through its arguments, below a header that cannot be
 * clicked, and turns a tap on a row into a request that switches that setting on or off. The
 * adapter flips the switch at once, then the request goes out with the current user's bearer
 * token. If the request fails, the switch is flipped back and any error message is shown in a
 * snackbar. If no user with a token is stored, no request is sent and an internal error event is
 * posted on the EventBus. The adapter holds this fragment's entries list itself, so a toggle
 * updates both.
 */
package it.ixdevex.fantaseriea.ui.settings.notifications.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Select;
import com.callaren.androidarsenal.android.widgets.TextUtils;
import com.callaren.androidarsenal.api.ApiEvent;

import de.greenrobot.event.EventBus;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTNotificationsManager;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.home.datamodel.NotificationOptionsEntry;
import it.ixdevex.fantaseriea.ui.settings.notifications.adapters.NotificationOptionsListAdapter;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.ArrayList;

import org.jdeferred.impl.DeferredObject;

public class NotificationFragment extends BaseFragment {

    /**
     * Tag the activity uses when it replaces its content frame with this fragment.
     */
    public static final String TAG = "NotificationFragment.TAG";
    /**
     * Bundle key under which newInstance stores the list.
     */
    private final static String ARG_NOTIFICATIONS = "com.tim.fantseriea.ui.settings.notifications.NotificationFragment.ARG_NOTIFICATIONS";

    @BindView(R.id.fragment_notification_list)
    ListView mListView;
    /**
     * Set in onCreateView and used in onDestroyView to clear mListView.
     */
    Unbinder unbinder;

    private RESTNotificationsManager mNotificationsManager;
    private ArrayList<NotificationOptionsEntry> entries;

    /**
     * Use this instead of the constructor, because onCreate reads the list back from the
     * arguments, including when the system recreates the fragment.
     */
    public static NotificationFragment newInstance( ArrayList<NotificationOptionsEntry> list ) {
        Bundle args = new Bundle();
        args.putParcelableArrayList( ARG_NOTIFICATIONS, list );
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public void initToolbar() {
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        entries = getArguments().getParcelableArrayList( ARG_NOTIFICATIONS );
    }

    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_notification, container, false );
        unbinder = ButterKnife.bind( this, view );
        return view;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        mNotificationsManager = new RESTNotificationsManager();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View header = inflater.inflate( R.layout.fragment_notification_list_header, null );
        // Passing false makes the header not selectable. It also shifts every row's position by
        // one, which the click listener takes back out.
        mListView.addHeaderView( header, null, false );

        NotificationOptionsListAdapter adapter = new NotificationOptionsListAdapter( getActivity(), entries );
        // The header is added before setAdapter, which older ListView versions require.
        mListView.setAdapter( adapter );

        mListView.setOnItemClickListener( new NotificationClickListener() );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets mListView back to null, so the destroyed view is not kept until a new onCreateView.
        unbinder.unbind();
    }

    private class NotificationClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick( AdapterView<?> adapterView, View view, int i, long l ) {
            // The user is looked up again on each tap, so a token stored after the screen opened
            // is used.
            User me = new Select().from( User.class ).where( "is_me = ?", true ).executeSingle();
            if( me != null && me.accessToken != null && !me.accessToken.isEmpty() ) {
                // The list has a header, so the adapter set on it is wrapped
                WrapperListAdapter wrapper = (WrapperListAdapter) mListView.getAdapter();
                final NotificationOptionsListAdapter adapter = (NotificationOptionsListAdapter) wrapper.getWrappedAdapter();

                DeferredObject promise = new DeferredObject();
                // i includes the header, so the header count is subtracted to get the adapter and
                // entries index. With one header, a tap on the first option gives i = 1 and index
                // 0.
                if ( adapter.isItemChecked( i - mListView.getHeaderViewsCount() ) ) {
                    // The switch turns off before the request is sent; the fail callback below
                    // turns it back on.
                    adapter.setItemChecked( false, i - mListView.getHeaderViewsCount() );

                    // Revert the switch if the request fails
                    promise.promise().fail( ( result ) -> {
                            // Runs only if the request fails, so a successful request keeps the
                            // new state; the index is computed the same way through the outer
                            // fragment.
                            adapter.setItemChecked( true, i - getOuterFragment().mListView.getHeaderViewsCount() );
                            ResponseBaseDTO errorDto = (ResponseBaseDTO) result;
                            if( errorDto != null && !TextUtils.isEmpty( errorDto.getMessage() ) ) {
                                GeneralUtilityClasses.showErrorSnackbar( errorDto.getMessage() );
                            }
                        });

                    // entries is the same list the adapter holds, so the type is read from the row
                    // just toggled; false asks for the setting to be turned off.
                    mNotificationsManager.setNotifications( 0, promise, entries.get( i - mListView.getHeaderViewsCount() ).getNotificationType(), false, "Bearer", me.accessToken );
                } else {
                    // The same optimistic flip, this time turning the setting on.
                    adapter.setItemChecked( true, i - mListView.getHeaderViewsCount() );

                    // Revert the switch if the request fails
                    promise.promise().fail( ( result ) -> {
                            adapter.setItemChecked( false, i - getOuterFragment().mListView.getHeaderViewsCount() );
                            ResponseBaseDTO errorDto = (ResponseBaseDTO) result;
                            if( errorDto != null && !TextUtils.isEmpty( errorDto.getMessage() ) ) {
                                GeneralUtilityClasses.showErrorSnackbar( errorDto.getMessage() );
                            }
                        });

                    // true asks for the setting to be turned on, and a failure turns the switch
                    // off again.
                    mNotificationsManager.setNotifications( 0, promise, entries.get( i - mListView.getHeaderViewsCount() ).getNotificationType(), true, "Bearer", me.accessToken );
                }
            } else {
                // Without a usable token the list stays unchanged, and the error text travels in
                // an event to whatever listens on the default EventBus.
                ApiEvent event = new ApiEvent( ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM );
                    event.setMsg( getResources().getString( R.string.internal_error ) );
                EventBus.getDefault().post( event );
            }
        }

        /**
         * Gives the lambdas above a named way to reach the fragment instance.
         */
        private NotificationFragment getOuterFragment() {
            return NotificationFragment.this;
        }
    }

}
