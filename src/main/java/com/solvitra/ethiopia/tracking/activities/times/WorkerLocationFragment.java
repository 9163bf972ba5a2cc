/*
 * Captures a photo of a worker, shrinks it to an in-memory JPEG, reads the device's current
 * location and passes both with a comment to the view model, then queues an upload job. The
 * capture button checks the camera permission, asking for it through permissionLauncher if needed,
 * and starts the camera with a file made by mImageHelper. pictureLauncher then resizes that file
 * into bytes and shows it. The check icon calls save, which needs bytes, starts a location request
 * and two seconds later stores the record and navigates according to type. The fields bytes and
 * pictureName carry state from capture to save, and onDestroy clears bytes so that a pending save
 * is skipped.
 */
package com.solvitra.ethiopia.tracking.activities.times;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.birjuvachhani.locus.Locus;
import com.birjuvachhani.locus.LocusResult;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.activities.home.HomeActivity;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.databinding.FragmentWorkerLocationBinding;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.solvitra.ethiopia.tracking.utilities.DialogUtils;
import com.solvitra.ethiopia.tracking.utilities.ImageCacheManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WorkerLocationFragment extends Fragment implements View.OnClickListener
{
    private static final String TAG = "WorkerLocationFragment";
    private FragmentWorkerLocationBinding binding;
    private TimesViewModel mViewModel;
    private KProgressHUD progressHUD;
    private TimesActivity timesActivity;
    private Handler handler;
    /**
     * Read in save: -1 returns to HomeActivity, 0 moves the host to step 2, 1 moves it to step 1,
     * and any other value with a TimesActivity host leaves the screen as is.
     */
    private int type = 0;
    /**
     * Only a value above 0 makes onViewCreated call refresh to fill the name and code fields.
     */
    private int workerId = 0;
    private String workerCode = "";
    private String workerName = "";
    /**
     * File name of the latest capture inside the image cache directory; the remove button sets it
     * to "".
     */
    private String pictureName;
    /**
     * mImageHelper names and creates the capture file and loads it as a drawable;
     * imageCacheManager supplies the directory path and deletes the cached picture. onDestroy sets
     * mImageHelper to null.
     */
    private ImageCacheManager mImageHelper, imageCacheManager;
    /**
     * Compressed JPEG of the current picture; null means there is no picture, and save then shows
     * an error instead of saving.
     */
    private ByteArrayOutputStream bytes;
    private boolean isPictureChanged = false;
    private boolean hasPicture = false;
    private int taskId;
    /**
     * latitude and longitude are written by the location callback and read by the delayed save, so
     * they keep earlier values, or 0.0, until a fix arrives.
     */
    private double latitude;
    private double longitude;

    public WorkerLocationFragment()
    {
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // With any other host, timesActivity stays null and save falls back to opening
        // HomeActivity.
        if (context instanceof TimesActivity) timesActivity = (TimesActivity) context;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        binding = FragmentWorkerLocationBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Records this fragment's class name in a shared static field.
        Constants.openedClassName = WorkerLocationFragment.class.getName();
        mViewModel = new ViewModelProvider(this).get(TimesViewModel.class);
        imageCacheManager = new ImageCacheManager(requireActivity());

        binding.headerLayout.textViewTitle.setVisibility(View.VISIBLE);
        binding.headerLayout.textViewTitle.setText(getString(R.string.title_worker_location));
        binding.headerLayout.imageViewTitle.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.worker));

        binding.headerLayout.imageView1.setVisibility(View.VISIBLE);
        binding.headerLayout.imageView1.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.check));
        binding.headerLayout.imageView1.setOnClickListener(this);
        binding.buttonCapture.setOnClickListener(this);
        binding.buttonRemove.setOnClickListener(this);

        // Missing keys fall back to 0 or "", so a bundle without workerId skips refresh.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            type = bundle.getInt("type", 0);
            workerId = bundle.getInt("workerId", 0);
            taskId = bundle.getInt("taskId", 0);
            workerCode = bundle.getString("workerCode", "");
            workerName = bundle.getString("workerName", "");
            if (workerId > 0)
                refresh();
        }

        mImageHelper = new ImageCacheManager(requireActivity());
    }

    /**
     * Locks the activity and shows the HUD, then after 100 ms fills the name and code fields and
     * unlocks. Both steps run on the main looper.
     */
    private void refresh()
    {
        DialogUtils.disable(requireActivity());
        progressHUD = DialogUtils.createKProgressHUD(requireActivity());
        progressHUD.show();
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                binding.textInputEditTextName.setText(workerName);
                binding.textInputEditTextCode.setText(workerCode);
                progressHUD.dismiss();
                DialogUtils.enable(requireActivity());
            }
        }, 100);
    }

    @Override
    public void onClick(View v)
    {
        // The three ids are different, so a click matches at most one branch.
        if (v.getId() == binding.headerLayout.imageView1.getId()) save();
        if (v.getId() == binding.buttonCapture.getId()) capturePicture();
        if (v.getId() == binding.buttonRemove.getId())
        {
            // Clearing bytes makes save refuse until a new capture. The file in the cache
            // directory is not deleted here.
            pictureName = "";
            bytes = null;
            binding.imageView.setImageDrawable(null);
            binding.imageView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.camera2));
        }
    }

    /**
     * Does nothing when no app can handle the capture intent. Without permission, the launcher
     * asks for it, and a grant calls this method again, which then takes the granted branch.
     */
    public void capturePicture()
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(requireActivity().getPackageManager()) != null)
        {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            {
                pictureName = mImageHelper.createPictureName("jpg", "yyyyMMddHHmmss");
                startTakePictureIntent(takePictureIntent, pictureName);
            }
            else permissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the fragment is started.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>()
            {
                @Override
                public void onActivityResult(Boolean result)
                {
                    if (result)
                    {
                        Log.e(TAG, "onActivityResult: PERMISSION GRANTED");
                        capturePicture();
                    }
                    else Log.e(TAG, "onActivityResult: PERMISSION DENIED");
                }
            });

    /**
     * Any result other than RESULT_OK leaves bytes and the shown picture unchanged.
     */
    private final ActivityResultLauncher<Intent> pictureLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result ->
                    {
                        if (result.getResultCode() == Activity.RESULT_OK)
                        {
                            KProgressHUD progressHUD = DialogUtils.createKProgressHUD(requireActivity());
                            progressHUD.show();

                            // Posting with a 500 ms delay runs the decoding on the main thread
                            // after the HUD has been shown.
                            binding.buttonCapture.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        binding.imageView.setImageDrawable(null);
                                        // resizeImage overwrites the capture file with the scaled
                                        // JPEG and fills bytes, and loadPicture then reads the
                                        // file back. An IOException or a failed decode ends up in
                                        // the catch below.
                                        resizeImage(pictureName, Constants.IMAGE_WIDTH, Constants.IMAGE_HEIGHT);
                                        loadPicture();
                                        isPictureChanged = true;
                                        imageCacheManager.deletePictureInCache(pictureName);
                                        progressHUD.dismiss();
                                    } catch (Exception e)
                                    {
                                        e.printStackTrace();
                                        // No picture is kept from a capture that could not be
                                        // processed, so save asks for a new one.
                                        bytes = null;
                                        progressHUD.dismiss();
                                        DialogUtils.show(requireActivity(), getString(R.string.title_worker_location), getString(R.string.worker_location_error_message));
                                    }
                                }

                            }, 500);
                        }
                    });

    /**
     * Decodes the full-size file the camera wrote. On API 26 and above it rotates the bitmap to
     * match the EXIF orientation, then scales it to exactly width by height and compresses it at
     * JPEG quality 70 into bytes. Finally it writes those bytes back over the same file.
     */
    private void resizeImage(String pictureName, int width, int height) throws IOException
    {
        Bitmap originalBitmap = BitmapFactory.decodeFile(imageCacheManager.getDefaultFilePath("") + "/" + pictureName);
        bytes = new ByteArrayOutputStream();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            ExifInterface exif = new ExifInterface(imageCacheManager.getDefaultFilePath("") + "/" + pictureName);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            // EXIF orientation 6, 3 and 8 are the rotate-90, rotate-180 and rotate-270 codes. Any
            // other value leaves the matrix as the identity.
            if (orientation == 6)
                matrix.postRotate(90);
            else if (orientation == 3)
                matrix.postRotate(180);
            else if (orientation == 8)
                matrix.postRotate(270);
            Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
                    originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
            // Scaling ignores the source's aspect ratio. A 3000 by 4000 rotated photo is stretched
            // to the target size just as a 4000 by 3000 one is.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(rotatedBitmap, width, height, false);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
            // The bitmaps are recycled once compressed, because bytes holds everything the later
            // steps use.
            originalBitmap.recycle();
            rotatedBitmap.recycle();
            scaledBitmap.recycle();
        } else
        {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, false);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
            originalBitmap.recycle();
            scaledBitmap.recycle();
        }
        File dir = new File(imageCacheManager.getDefaultFilePath(""));
        dir.mkdirs();
        File file = new File(imageCacheManager.getDefaultFilePath("") + "/" + pictureName);
        // createNewFile only reports whether the file was new; FileOutputStream truncates an
        // existing file either way.
        file.createNewFile();
        FileOutputStream fo = new FileOutputStream(file);
        fo.write(bytes.toByteArray());
        fo.close();
    }

    private void loadPicture()
    {
        Drawable drawable = mImageHelper.getDrawable(pictureName);
        // If the drawable is null, the view stays empty, because the caller cleared it just
        // before.
        if (drawable != null)
        {
            binding.imageView.setImageDrawable(drawable);
        }
    }

    private void startTakePictureIntent(Intent takePictureIntent, String pictureName)
    {
        File file = mImageHelper.createOutputMediaFile(pictureName);
        // The authority string has to match the FileProvider declared in the manifest, or
        // getUriForFile throws. The camera app writes the full image to this URI.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(requireActivity(),
                        "com.solvitra.ethiopia.fileprovider",
                        file));
        pictureLauncher.launch(takePictureIntent);
    }

    /**
     * Saves in two phases: it starts an asynchronous location request, then 2000 ms later saves
     * with whatever coordinates are in the fields by then.
     */
    private void save()
    {
        if (bytes == null)
        {
            DialogUtils.show(requireActivity(), getString(R.string.title_worker_location), getString(R.string.worker_location_error_message));
            return;
        }

        DialogUtils.disable(requireActivity());
        progressHUD = DialogUtils.createKProgressHUD(requireActivity());
        progressHUD.show();
        // The comment is read now and captured by the delayed runnable, so later edits are not
        // saved.
        String comment = binding.textInputEditTextComment.getText().toString().trim();

        Locus.INSTANCE.getCurrentLocation(requireActivity(), new Function1<LocusResult, Unit>()
        {
            @Override
            public Unit invoke(LocusResult locusResult)
            {
                // A null result or a null location leaves latitude and longitude unchanged.
                if (locusResult != null && locusResult.getLocation() != null)
                {
                    Location location = locusResult.getLocation();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
                return null;
            }
        });

        // Give the location request time to deliver coordinates before saving
        binding.imageView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // onDestroy drops the picture: a save still pending then is not made.
                if (bytes == null)
                {
                    return;
                }
                // The picture bytes are copied out of the stream at this point, together with
                // worker, task and comment.
                mViewModel.saveWorkerLocation(workerId, latitude, longitude, taskId, comment, bytes.toByteArray());
                Toast.makeText(requireActivity(), getString(R.string.worker_location_success), Toast.LENGTH_SHORT).show();
                // Cancelling by tag before scheduling leaves a single upload job with this tag,
                // which startNow makes eligible to run at once.
                JobManager.instance().cancelAllForTag("upload_worker_location_task");
                new JobRequest.Builder("upload_worker_location_task").startNow().build().schedule();
                progressHUD.dismiss();
                DialogUtils.enable(requireActivity());
                // Removes the entry stored under "swl".
                Storage.remove("swl");

                if (type == -1)
                {
                    Intent intent = new Intent(requireActivity(), HomeActivity.class);
                    startActivity(intent);
                    requireActivity().finish();
                }

                // Otherwise timesActivity is null when the host is not a TimesActivity, or after
                // onDestroy. In that case the fragment falls back to HomeActivity.
                else if (timesActivity != null)
                {
                    // type 0 goes to step 2 and type 1 goes to step 1. Other values with a
                    // TimesActivity host stay on this screen.
                    if (type == 0) timesActivity.move(2, null);
                    if (type == 1) timesActivity.move(1, null);
                }
                else
                {
                    Intent intent = new Intent(requireActivity(), HomeActivity.class);
                    startActivity(intent);
                    requireActivity().finish();
                }
            }
        }, 2000);
    }

    @Override
    public void onDestroy()
    {
        // Setting bytes to null here makes a save that is still waiting on its timer return
        // without saving.
        super.onDestroy();
        try
        {
            bytes = null;
            mImageHelper = null;
            progressHUD = null;
            timesActivity = null;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
