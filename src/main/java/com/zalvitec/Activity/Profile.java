package com.zalvitec.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.imageLoder.ImageLoader;
import com.tech.internetconnection.Connection;
import com.tech.prayas.R;
import com.zalvitec.Bean.Profile_bd_bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The student's profile: the stored details at once, then the portal's (fetched when online and
 * stored in the profile table). "Change Photo" picks an image, CropImageActivity crops it and the
 * cropped photo is shown.
 */
public class Profile extends Fragment {

    /** Set by CropImageActivity: true once a crop was finished with Done. */
    public static boolean isCropppedCalled;

    /**
     * These codes tell the picker's result from the crop screen's result in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;
    private static final int CROP_IMAGE = 2;

    private ImageView photo;
    private TextView name, details;
    private String studentID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.profile, container, false);
        photo = (ImageView) myView.findViewById(R.id.profile_image);
        name = (TextView) myView.findViewById(R.id.profile_name);
        details = (TextView) myView.findViewById(R.id.profile_details);
        studentID = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("studentId", null);
        myView.findViewById(R.id.change_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
            }
        });
        // The stored profile shows at once. The portal's copy, when it arrives, is stored and
        // shown again.
        showProfile();
        if (Connection.getInstance(getActivity()).isOnline()) {
            new ProfileTask().execute(studentID);
        }
        return myView;
    }

    /** Shows the stored profile of the logged-in student, if there is one. */
    private void showProfile() {
        Database db = new Database(getActivity());
        db.open();
        // Only the row of the logged-in student is shown. With no match, the views keep their
        // layout defaults.
        for (Profile_bd_bean bean : db.getProfileListdata()) {
            if (bean.getSTUDENTID().equals(studentID)) {
                name.setText(bean.getFULLNAME());
                details.setText("Batch : " + bean.getBATCHNAME() + "\nStudent ID : " + bean.getUNIQUESTUDENTID()
                        + "\nEmail : " + bean.getEMIAL() + "\nMobile : " + bean.getMOBILENO()
                        + "\nGender : " + bean.getGENDER() + "\nAddress : " + bean.getADDRESS()
                        + "\nStatus : " + bean.getSTUDNETSTUS());
                new ImageLoader(getActivity(), false).DisplayImage(bean.getPHOTO(), photo);
            }
        }
        db.close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent does nothing.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            Bitmap picked = null;
            try {
                // An unreadable URI or data that isn't an image leaves picked null, and the toast
                // below reports it.
                picked = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(data.getData()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (picked == null) {
                Toast.makeText(getActivity(), "Could not open the image", Toast.LENGTH_SHORT).show();
                return;
            }
            // The bitmap reaches the crop screen through the application object instead of the
            // Intent, and the crop is read back from the same field.
            MainApplication.getInstance().cropped = picked;
            startActivityForResult(new Intent(getActivity(), CropImageActivity.class), CROP_IMAGE);
        } else if (requestCode == CROP_IMAGE && resultCode == Activity.RESULT_OK && isCropppedCalled) {
            // The cropped photo is only shown. The stored photo is unchanged, so a later
            // showProfile shows the stored one again.
            photo.setImageBitmap(MainApplication.getInstance().cropped);
        }
    }

    private class ProfileTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return new ServiceCall().getStudentProfileDetails("StudentProfileDetails", params[0]);
        }

        @Override
        protected void onPostExecute(String reply) {
            // The task can finish after the fragment has left its activity. Then there is no
            // context for the database or a toast.
            if (!isAdded()) {
                return;
            }
            try {
                // Only the first element of the reply array is used. A null reply, an empty array
                // or a missing field all end in the toast below.
                JSONObject obj = new JSONArray(reply).getJSONObject(0);
                Database db = new Database(getActivity());
                db.open();
                // Deleting first keeps a single stored row per student.
                db.deleteSingleProfile(obj.getString("StudentID"));
                db.insertProfileList(obj.getString("StudentID"), obj.getString("FullName"), obj.getString("EmailID"),
                        obj.getString("Photo"), obj.getString("BatchName"), obj.getString("UniqueStudentID"),
                        obj.getString("MobileNo"), obj.getString("PartnerID"), obj.getString("StudentStatus"),
                        obj.getString("Address"), obj.getString("Gender"));
                db.close();
                showProfile();
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_LONG).show();
            }
        }
    }
}
