/*
 * Hosts a league fragment in creation or customization mode, chosen from the intent, and handles
 * its callbacks. A group icon is taken with the camera or picked from the gallery, cropped with
 * UCrop, scaled to 800x800 in the cache "groups" folder and uploaded. The id the upload returns is
 * kept in groupIconUrl and shown by the fragment. Friends come back from ChallengeMakerActivity as
 * activity results. In creation the group is created first and its icon set afterwards. In
 * customization, leaving through Back or Up saves the pending name and icon before closing, and
 * every server call uses the access token of the local User row marked is_me.
 */
package it.ixdevex.fantaseriea.ui.leagues;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.callaren.androidarsenal.android.widgets.TextUtils;
import com.yalantis.ucrop.UCrop;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.networking.dtos.GroupDTO;
import it.ixdevex.fantaseriea.networking.dtos.IDDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.UserContentDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTAssetsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTGroupsManager;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.challenge.ChallengeMakerActivity;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.leagues.fragments.LeagueCreationFragment;
import it.ixdevex.fantaseriea.ui.leagues.interfaces.LeagueCreationFragmentInteractionListener;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdeferred.impl.DeferredObject;

/**
 * This activity is used for the creation and customization of leagues.
 */
public class LeagueOptionsActivity extends BaseAppCompatActivity implements LeagueCreationFragmentInteractionListener
{
    /**
     * Intent extra key holding a LeagueOptionsMode; when it is missing, onCreate returns before
     * any fragment is added.
     */
    public static final String EXTRA_OPTIONS_MODE = "it.ixdevex.fantaseriea.ui.leagues.LeagueOptionsActivity.EXTRA_OPTIONS_MODE";
    /**
     * Intent extra key for the group id, required in CUSTOMIZATION mode, where its absence throws
     * an Error from onCreate.
     */
    public static final String EXTRA_GROUP_ID = "it.ixdevex.fantaseriea.ui.leagues.LeagueOptionsActivity.EXTRA_GROUP_ID";

    /**
     * Set once in onCreate from the intent; it decides which fragment is built, how Back and Up
     * behave and how returned friends are recorded.
     */
    private LeagueCreationFragment.LeagueOptionsMode optionsMode;
    private LeagueCreationFragment leagueFragment;
    /**
     * The request codes differ from each other, so onActivityResult can tell a friend result from
     * camera, gallery and crop results.
     */
    private static final int REQUEST_ADD_FRIEND = 12527;
    /**
     * Team ids of friends added in creation mode: sent to ChallengeMakerActivity as exclusions,
     * checked to skip duplicates, and passed to createGroupWithFriends.
     */
    private ArrayList<String> addedTeamsIds;

    private static final int REQUEST_CAMERA_CODE = 12526;
    private static final int REQUEST_PICK_PICTURE = 16258;
    /**
     * Source image for the crop: a FileProvider uri for a camera capture or the uri returned by
     * the gallery picker. It is a field because the result arrives in a later callback.
     */
    private Uri imageFileUri;

    /**
     * Set only in CUSTOMIZATION mode, and used as the target of the name and image update calls.
     */
    private String groupId;
    /**
     * Holds the id returned by postGroupIconFile and stays null until an upload succeeds; a
     * non-null value is what makes creation and leaving also send an image update.
     */
    private String groupIconUrl;

    private RESTAssetsManager assetsManager;
    private RESTGroupsManager groupsManager;

    @BindView(R.id.activity_league_options_content_frame)
    FrameLayout activityLeagueOptionsContentFrame;

    @BindView(R.id.activity_league_options_toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.activity_league_options_toolbar)
    Toolbar toolbar;

    @BindView(R.id.activity_league_options_progressbar)
    ContentLoadingProgressBar progressBar;

    /**
     * Binds the views, sets the toolbar with an Up arrow and no built-in title, builds the REST
     * managers, then picks the fragment and title from the mode extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_options);

        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        assetsManager = new RESTAssetsManager();
        groupsManager = new RESTGroupsManager();

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Created before the early return, so friend results and add-friend clicks always find a
        // list.
        addedTeamsIds = new ArrayList<>();
        Intent intent = getIntent();
        if (intent == null  || !intent.hasExtra(EXTRA_OPTIONS_MODE))
            return;

        // CREATION passes a null group id; CUSTOMIZATION passes the id read below.
        optionsMode = (LeagueCreationFragment.LeagueOptionsMode) intent.getSerializableExtra(EXTRA_OPTIONS_MODE);
        switch (optionsMode)
        {
            case CREATION:
                toolbarTitle.setText(R.string.private_leagues_creation_fragment_title);
                leagueFragment = LeagueCreationFragment.newInstance(LeagueCreationFragment.LeagueOptionsMode.CREATION, null);
                break;
            case CUSTOMIZATION:
                toolbarTitle.setText(R.string.private_leagues_customization_fragment_title);
                if (getIntent() != null && getIntent().hasExtra(LeagueOptionsActivity.EXTRA_GROUP_ID))
                {
                    groupId = getIntent().getStringExtra(LeagueOptionsActivity.EXTRA_GROUP_ID);
                    leagueFragment = LeagueCreationFragment.newInstance(LeagueCreationFragment.LeagueOptionsMode.CUSTOMIZATION, groupId);
                }
                else throw new Error("No group id supplied for customization.");
                break;
        }
        // Replace swaps out whatever fragment the frame holds, so the frame shows exactly one
        // league fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_league_options_content_frame, leagueFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                if ( optionsMode.equals(LeagueCreationFragment.LeagueOptionsMode.CUSTOMIZATION) )
                {
                    String displayedGroupName = leagueFragment.getDisplayedGroupNameIfValid();

                    if ( displayedGroupName != null && groupIconUrl != null )
                    {
                        updateGroupValuesAndFinish(displayedGroupName, groupIconUrl);
                    }
                    else if (displayedGroupName != null)
                    {
                        updateGroupNameAndFinish(displayedGroupName);
                    }
                    else if (groupIconUrl != null)
                    {
                        updateGroupImageAndFinish(groupIconUrl);
                    }
                    else supportFinishAfterTransition();
                }
                else supportFinishAfterTransition();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onAddFriendClick()
    {
        // Opens ChallengeMakerActivity in add-friend mode; the team ids already added are excluded
        // so the same team is not offered twice. The picked friend returns under
        // REQUEST_ADD_FRIEND.
        Intent intent = new Intent(LeagueOptionsActivity.this, ChallengeMakerActivity.class);
        intent.putExtra("it.ixdevex.fantaseriea.ui.challenge.ChallengeMakerActivity.ADD_FRIEND_TO_GROUP_EXTRA", true);
        intent.putExtra("it.ixdevex.fantaseriea.ui.challenge.ChallengeMakerActivity.EXCLUDE_TEAM_IDS_EXTRA", addedTeamsIds);
        startActivityForResult(intent, REQUEST_ADD_FRIEND);
    }

    @Override
    public void onGroupIconClick()
    {
        chooseImageSource();
    }

    @Override
    public void onGroupCreationClick(String groupName)
    {
        // The local user row marked is_me supplies the bearer token for the request.
        User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        DeferredObject<ResponseBaseDTO, ResponseBaseDTO, VolleyError> deferredObject = new DeferredObject<>();
        this.groupsManager.createGroupWithFriends(0, deferredObject, groupName, addedTeamsIds, "Bearer", me.accessToken);
        deferredObject.promise()
            .then(result ->
            {
                // The icon step waits for creation because it needs the new group's id from
                // result.getId().
                DeferredObject<ResponseBaseDTO, ResponseBaseDTO, VolleyError> deferredIcon = new DeferredObject<>();
                if (groupIconUrl != null)
                {
                    User me1 = new Select().from(User.class).where("is_me = ?", true).executeSingle();
                    this.groupsManager.updateGroupImage(0, deferredIcon, result.getId(), groupIconUrl, "Bearer", me1.accessToken);
                }
                else supportFinishAfterTransition();

                deferredIcon.promise()
                    .always((state, resolve, reject) -> supportFinishAfterTransition());
            })
            .fail(result ->
            {
               // On a creation failure the screen stays open; the snackbar is shown only when the
               // error carries a non-empty message.
               if (result != null && !TextUtils.isEmpty(result.getMessage()) )
                   GeneralUtilityClasses.showErrorSnackbar(result.getMessage());
            });
    }

    @Override
    public void onGroupDeleted()
    {
        Intent intent = new Intent(LeagueOptionsActivity.this, DashboardActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back a dashboard already in the task and removes the
        // activities above it, this one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Shows a dialog that lets the user choose the source
     * of the group icon: camera or gallery.
     */
    public void chooseImageSource()
    {
        // Indices 0, 1 and 2 of this array are the cases handled in onSelection.
        final CharSequence[] options = {"Scatta foto", "Scegli dalla galleria", "Annulla"};
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.items(options);
        final LeagueOptionsActivity activity = this;
        builder.itemsCallback(new MaterialDialog.ListCallback()
        {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
            {
                switch (which)
                {
                    case 0:
                        // Takes a photo
                        try
                        {
                            // Each capture gets a new file in the cache "groups" folder; the
                            // millisecond timestamp in the name keeps earlier captures from being
                            // reused.
                            File fileDestinationFolder = new File(getApplicationContext().getCacheDir(), "groups");
                            File imageFile = new File(fileDestinationFolder, "icon_" + System.currentTimeMillis() + ".png");

                            if (!fileDestinationFolder.exists())
                                fileDestinationFolder.mkdirs();
                            if (!imageFile.exists())
                                imageFile.createNewFile();

                            // The camera app writes through a content uri rather than a private
                            // cache path; the authority string must match the FileProvider the app
                            // declares.
                            imageFileUri = FileProvider.getUriForFile(getApplicationContext(),
                                "it.ixdevex.fantaseriea.fileprovider", imageFile);

                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);

                            // Every activity able to handle the capture is granted read and write
                            // on the uri explicitly; the grants are revoked when the camera result
                            // arrives.
                            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo resolveInfo : resInfoList)
                            {
                                String packageName = resolveInfo.activityInfo.packageName;
                                grantUriPermission(packageName, imageFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            startActivityForResult(takePictureIntent, REQUEST_CAMERA_CODE);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        break;

                    case 1:
                        // Picks picture from gallery
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        // GET_CONTENT with CATEGORY_OPENABLE limits the picker to content that can
                        // be opened as a stream; the chooser lets the user pick the app.
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        activity.startActivityForResult(Intent.createChooser(intent, "Scegli"), REQUEST_PICK_PICTURE);
                        break;

                    case 2:
                        // Cancels user choice
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == REQUEST_CAMERA_CODE)
            {
                if (imageFileUri != null)
                {
                    // The permissions granted before the capture are revoked once the photo has
                    // been written.
                    revokeUriPermission(this.imageFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    try
                    {
                        // Each crop writes to a new empty file made by getCroppedImageUri.
                        Uri destionationImageUri = getCroppedImageUri();
                        cropImageFile(imageFileUri, destionationImageUri);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                    Toast.makeText(this, "Error: image path was null", Toast.LENGTH_SHORT).show();
            }
            else if (requestCode == REQUEST_PICK_PICTURE)
            {
                // The gallery uri is used as the crop source directly, without being copied.
                imageFileUri = data.getData();
                try
                {
                    Uri destionationImageUri = getCroppedImageUri();
                    cropImageFile(imageFileUri, destionationImageUri);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            else if (requestCode == UCrop.REQUEST_CROP)
            {
                Uri resultUri = UCrop.getOutput(data);
                if ( resultUri != null )
                {
                    // The file path is rebuilt from the cache "groups" folder plus the last
                    // segment of the crop output uri, which is the name of the file created in
                    // getCroppedImageUri.
                    String imagePath = this.getCacheDir().getPath() + "/groups/" + resultUri.getLastPathSegment();
                    File f = new File(imagePath);
                    Bitmap bitMapImage = BitmapFactory.decodeFile(imagePath);

                    final int IMG_SIZE = 800;
                    // Always 800x800 whatever the crop size; the 1:1 crop ratio keeps the image
                    // from being stretched. Passing false turns off bilinear filtering.
                    Bitmap bitmapResize = Bitmap.createScaledBitmap(bitMapImage, IMG_SIZE, IMG_SIZE, false);
                    // Every upload writes to the same resize.png, overwriting the previous one.
                    File fileDest = new File(this.getCacheDir().getPath() + "/groups/", "resize.png");
                    try
                    {
                        FileOutputStream out = new FileOutputStream(fileDest);
                        // PNG is lossless, so the quality value 100 has no effect on the output.
                        bitmapResize.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        // Frees both bitmaps' pixel memory once the file has been written.
                        bitMapImage.recycle();
                        bitmapResize.recycle();
                    }
                    catch (Exception e)
                    {
                        // Any failure while saving skips the upload entirely.
                        Toast.makeText(this, "Could not save the resized image", Toast.LENGTH_LONG).show();
                        return;
                    }

                    final LeagueOptionsActivity activity = this;
                    // Uploads the resized group icon and keeps the returned image id
                    DeferredObject<IDDTO, ResponseBaseDTO, VolleyError> deferredObject = new DeferredObject<>();
                    User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
                    assetsManager.postGroupIconFile(0, deferredObject, fileDest, "Bearer", me.accessToken);

                    deferredObject.promise()
                        .then(result ->
                        {
                            // The returned id is kept for the later save or creation step, and the
                            // fragment is asked to show the new icon.
                            activity.groupIconUrl = result.getId();
                            activity.leagueFragment.reloadGroupIcon(activity.groupIconUrl);
                        })
                        .fail(result -> Toast.makeText(activity, "Error uploading file", Toast.LENGTH_SHORT).show());
                }
                else
                {
                    Toast.makeText(this, "Could not retrieve the cropped image", Toast.LENGTH_LONG).show();
                }
            }
            else if (requestCode == REQUEST_ADD_FRIEND)
            {
                // The chosen friend arrives as a UserContentDTO under the result extra key.
                UserContentDTO addedUser = data.getParcelableExtra("it.ixdevex.fantaseriea.ui.challenge.ChallengeMakerActivity.RESULT_ADDED_FRIEND_DTO");
                switch (optionsMode)
                {
                    case CREATION:
                        // In creation, a team id already in the list is skipped; a new id is
                        // recorded so it is excluded next time and sent when the group is created.
                        if (leagueFragment != null && !addedTeamsIds.contains(addedUser.getTeamId()))
                        {
                            leagueFragment.addParticipant(addedUser);
                            addedTeamsIds.add(addedUser.getTeamId());
                        }
                        break;
                    case CUSTOMIZATION:
                        // In customization the participant is shown, but its team id is not
                        // appended to addedTeamsIds.
                        if (leagueFragment != null && !addedTeamsIds.contains(addedUser.getTeamId()))
                        {
                            leagueFragment.addParticipant(addedUser);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Creates an empty file such as icon_cropped1700000000000.png in the cache "groups" folder and
     * returns its FileProvider uri as the crop output; it throws IOException if the file cannot be
     * created.
     */
    private Uri getCroppedImageUri() throws IOException
    {
        File fileDestinationFolder = new File(getApplicationContext().getCacheDir(), "groups");
        File imageFile = new File(fileDestinationFolder, "icon_cropped" + System.currentTimeMillis() + ".png");

        if (!fileDestinationFolder.exists())
            fileDestinationFolder.mkdirs();
        if (!imageFile.exists())
            imageFile.createNewFile();

        return FileProvider.getUriForFile(getApplicationContext(),
            "it.ixdevex.fantaseriea.fileprovider", imageFile);
    }

    /**
     * Starts UCrop with a square ratio, PNG output, no grid and the app's colors; the result comes
     * back in onActivityResult under UCrop.REQUEST_CROP.
     */
    private void cropImageFile(Uri sourceUri, Uri destionationUri)
    {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(60);
        options.setCropGridColumnCount(0);
        options.setCropGridRowCount(0);

        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.green));

        // An 800:800 ratio is 1:1, which matches the later 800x800 resize.
        UCrop.of(sourceUri, destionationUri)
            .withAspectRatio(800, 800)
            .withOptions(options)
            .withOptions(options)
            .start(this);
    }

    /**
     * Lets the fragment show or hide the toolbar progress bar with a View visibility constant.
     */
    @Override
    public void setToolbarProgressVisibility(int visibility)
    {
        this.progressBar.setVisibility(visibility);
    }

    @Override
    public void onBackPressed()
    {
        // In customization, leaving the screen saves pending edits first. The name is sent when
        // the fragment reports it valid (non-null) and the icon when one was uploaded; when both
        // are set, both go in one chained call. The activity closes only after the server replies;
        // with nothing valid to save it closes at once.
        if ( optionsMode.equals(LeagueCreationFragment.LeagueOptionsMode.CUSTOMIZATION) )
        {
            String displayedGroupName = leagueFragment.getDisplayedGroupNameIfValid();

            if ( displayedGroupName != null && groupIconUrl != null )
            {
                updateGroupValuesAndFinish(displayedGroupName, groupIconUrl);
            }
            else if (displayedGroupName != null)
            {
                updateGroupNameAndFinish(displayedGroupName);
            }
            else if (groupIconUrl != null)
            {
                updateGroupImageAndFinish(groupIconUrl);
            }
            else supportFinishAfterTransition();
        }
        else super.onBackPressed();
    }

    /**
     * Sends the new name, then closes. On failure it shows the error snackbar and still closes, so
     * the user is never kept on the screen, but the name change is not applied.
     */
    private void updateGroupNameAndFinish(@NonNull String displayedGroupName)
    {
        final LeagueOptionsActivity activity = this;

        DeferredObject<ResponseBaseDTO, ResponseBaseDTO, VolleyError> deferredObject = new DeferredObject<>();
        User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        this.groupsManager.updateGroupName(0, deferredObject, groupId, displayedGroupName, "Bearer", me.accessToken);
        deferredObject.promise()
            .then((result) ->
            {
                activity.supportFinishAfterTransition();
            })
            .fail((result) ->
            {
                GeneralUtilityClasses.showErrorSnackbar(activity.getResources().getString(R.string.error_updating_group_name));
                activity.supportFinishAfterTransition();
            });
    }

    /**
     * Same flow as the name update, sending the uploaded icon id as the group image; it closes
     * whether or not the call succeeds.
     */
    private void updateGroupImageAndFinish(@NonNull String groupIconUrl)
    {
        final LeagueOptionsActivity activity = this;

        DeferredObject<ResponseBaseDTO, ResponseBaseDTO, VolleyError> deferredObject = new DeferredObject<>();
        User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        this.groupsManager.updateGroupImage(0, deferredObject, groupId, groupIconUrl, "Bearer", me.accessToken);
        deferredObject.promise()
            .then((result) ->
            {
                activity.supportFinishAfterTransition();
            })
            .fail((result) ->
            {
                GeneralUtilityClasses.showErrorSnackbar(activity.getResources().getString(R.string.error_updating_group_image));
                activity.supportFinishAfterTransition();
            });
    }

    /**
     * Chains the two updates: the image is sent only after the name succeeds, so a failed name
     * update means no image request. Each failure shows its own message, and every ending closes
     * the activity. The token read here is reused for the second call.
     */
    private void updateGroupValuesAndFinish(@NonNull String displayedGroupName, @NonNull String groupIconUrl)
    {
        final LeagueOptionsActivity activity = this;

        DeferredObject<ResponseBaseDTO, ResponseBaseDTO, VolleyError> deferredNameObject = new DeferredObject<>();
        User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        this.groupsManager.updateGroupName(0, deferredNameObject, groupId, displayedGroupName, "Bearer", me.accessToken);
        deferredNameObject.promise()
            .then((nameResult) ->
            {
                DeferredObject<ResponseBaseDTO, ResponseBaseDTO, VolleyError> deferredIconObject = new DeferredObject<>();
                this.groupsManager.updateGroupImage(0, deferredIconObject, groupId, groupIconUrl, "Bearer", me.accessToken);
                deferredIconObject.promise()
                    .then((iconResult) -> { activity.supportFinishAfterTransition(); })
                    .fail((iconResult) ->
                    {
                        GeneralUtilityClasses.showErrorSnackbar(activity.getResources().getString(R.string.error_updating_group_image));
                        activity.supportFinishAfterTransition();
                    });
            })
            .fail((nameResult) ->
            {
                GeneralUtilityClasses.showErrorSnackbar(activity.getResources().getString(R.string.error_updating_group_name));
                activity.supportFinishAfterTransition();
            });
    }
}
