/*
 * Shows a two-row dialog list: the first row copies the app's database file to external storage,
 * and the second swaps in the restore screen. A tap on the save row goes through the runtime
 * permission check in bakeUp. If the write-storage permission is missing, the answer arrives in
 * onRequestPermissionsResult, which re-enters bakeUp so the check runs again before tryTobakeUp
 * copies the file. The dialog title is set through a static view held by DialogPreferences, so
 * that view must exist before this fragment's view is created.
 */
package com.dallavel.bignotefree.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dallavel.bignotefree.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Calendar;

public class SaveOrRestoreDbFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    private static String TAG = "PermissionDemo";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any value works as long as both sides use the same one.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.pref_fragment, container, false);
        ListView lvData = (ListView) v.findViewById(R.id.dialog_pref_list_item);

        DialogPreferences.dialogTitle.setText(R.string.save_restore_data);

        ArrayAdapter sAdapter = new ArrayAdapter<>(getContext(),
                R.layout.list_item_pref, new String[]{getString(R.string.save_data), getString(R.string.restore_data)});

        lvData.setAdapter(sAdapter);
        lvData.setOnItemClickListener(this);

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // ArrayAdapter reports each row's position as its id, so 0 is the save row and 1 is the
        // restore row; any other id does nothing.
        switch ((int) id) {
            case 0:
                bakeUp();
                break;
            case 1:
                // The restore screen replaces whatever the parent fragment shows in its fragLayout
                // container, so this fragment has to be hosted as a child of that parent.
                getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.fragLayout, new RestoreFragment()).commit();
                break;
        }

    }

    private void bakeUp() {

        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasPermission = (permissionCheck == PackageManager.PERMISSION_GRANTED);

        if (!hasPermission) {
            // Requested through the fragment rather than the activity, so the answer goes to this
            // fragment's onRequestPermissionsResult; nothing is copied on this path until the user
            // answers.
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
        } else {
            tryTobakeUp();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // An empty grantResults array means the request was interrupted, and it is handled
                // the same way as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Goes back through bakeUp instead of calling tryTobakeUp directly, so the
                    // permission is checked once more before copying.
                    bakeUp();
                } else {
                    Toast.makeText(getActivity(),
                            getString(R.string.add_a_permission_to_write),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void tryTobakeUp() {

        try {
            String state = Environment.getExternalStorageState();

            // Any state other than mounted for reading and writing, such as read-only or removed,
            // skips the copy and shows a message instead.
            if (Environment.MEDIA_MOUNTED.equals(state)) {

                File data = Environment.getDataDirectory();
                Calendar calen = Calendar.getInstance();
                calen.getTimeInMillis();
                // Fields are not zero-padded: year-month-day_hour-minute-second, the month counted
                // from 1 and the hour of the 24-hour day, so March at 2 PM gives "-3-" and "_14-".
                // Two backups in the same second get the same name, and the later one overwrites the earlier.
                String backupDBName = "DB_"+calen.get(Calendar.YEAR) + "-" +
                        (calen.get(Calendar.MONTH) + 1) + "-" + calen.get(Calendar.DAY_OF_MONTH) + "_" +
                        calen.get(Calendar.HOUR_OF_DAY) + "-" + calen.get(Calendar.MINUTE) + "-" +
                        calen.get(Calendar.SECOND) + ".db";

                // The doubled slashes collapse when File normalizes the path, giving
                // data/data/<package>/databases/myDB under the data directory.
                String currentDBPath = "//data//" + getContext().getPackageName() + "//databases//myDB";
                File currentDB = new File(data, currentDBPath);

                // mkdir creates only the last folder of a path, so DallaVel is made first and
                // BackUp inside it next.
                File pathDallaVel = new File(Environment.getExternalStorageDirectory(), "DallaVel");
                if (!pathDallaVel.exists()) {
                    pathDallaVel.mkdir();
                }

                File pathBackUp = new File(pathDallaVel, "BackUp");
                if (!pathBackUp.exists()) {
                    pathBackUp.mkdir();
                }
                // The same folder as pathBackUp, built again from the storage root.
                File pathToBackupDB = new File(Environment.getExternalStorageDirectory(), "DallaVel/BackUp");
                File backupDB = new File(pathToBackupDB, backupDBName);

                // Both channels are closed when the block ends, even on failure; a missing
                // database file throws here and is handled by the catch below.
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    // Copies the whole file, starting at position 0, in one transfer call.
                    dst.transferFrom(src, 0, src.size());
                }
                // The message is the saved-success string followed directly by the full backup
                // path.
                Toast.makeText(getContext(), getString(R.string.saved_success) + backupDB.toString(), Toast.LENGTH_LONG).show();

            }else {
                Toast.makeText(getContext(), R.string.cant_write_to_this_sd, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Every exception raised during the copy, not only a missing database, shows the
            // no-database message.
            Toast.makeText(getContext(), R.string.no_database, Toast.LENGTH_LONG).show();
        }
    }
}
