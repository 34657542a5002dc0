/*
 * Restores the app database from a backup: it lists the files in DallaVel/BackUp on external
 * storage and, when one is clicked, copies it over the app's myDB database file. Listing needs
 * READ_EXTERNAL_STORAGE. If the permission is already granted, onCreateView lists at once;
 * otherwise onRequestPermissionsResult lists once the grant arrives. After a copy, alarms are
 * refreshed from the restored data through AlarmReceiver. Errors are shown as toasts that carry
 * the exception text.
 */
package com.dallavel.bignotefree.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.service.AlarmReceiver;
import com.rey.material.app.DialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class RestoreFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    private String[] restoreList;
    /**
     * Request code matched in onRequestPermissionsResult to recognise this permission request.
     */
    private static final int REQUEST_READ_STORAGE = 113;
    private ListView lvData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogPreferences.curFrag = DialogPreferences.SaveOrRestoreDbFragment;
        View v = inflater.inflate(R.layout.pref_fragment, container, false);
        DialogPreferences.dialogTitle.setText(R.string.restore_data);
        lvData = (ListView) v.findViewById(R.id.dialog_pref_list_item);
        checkPermission();
        return v;
    }

    private void checkPermission() {
        boolean hasPermission = (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        // Without the permission the list stays empty until the request result comes back.
        if (!hasPermission) requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        else
            restore(lvData);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long pos) {
        // java.io.File collapses the doubled slashes, so this resolves to
        // data/<package>/databases/myDB under the data directory.
        String currentDBPath = "//data" + "//" + getContext().getPackageName() + "//databases//myDB";
        // pos indexes restoreList, which holds the adapter's items in the same order.
        String choosedDBBackUpName = restoreList[(int)pos];
        File currentDB = new File(Environment.getDataDirectory(), currentDBPath);
        File pathToBackupDB = new File(Environment.getExternalStorageDirectory(), "DallaVel/BackUp");
        try {
            File backupDB = new File(pathToBackupDB, choosedDBBackUpName);
            // FileOutputStream truncates the database file before the copy, and try-with-resources
            // closes both channels even when transferFrom throws.
            try (FileChannel src = new FileInputStream(backupDB).getChannel();
                 FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                // Copies up to src.size() bytes into dst, starting at position 0.
                dst.transferFrom(src, 0, src.size());
            }
            //обновляем уведомления(закрепления) по восстановленной базе
            AlarmReceiver.selAllAlarms(getContext());
            Toast.makeText(getContext(), R.string.copy_db_restore, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    private boolean restore(ListView lvData) {
        // Stays true when storage is not mounted or no backups exist; only an exception makes it
        // false.
        boolean backUpHasDone = true;
        try {
            String state = Environment.getExternalStorageState();
            // When external storage is not mounted, nothing is listed and no message is shown.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                String currentDBPath = "//data" + "//" + getContext().getPackageName() + "//databases//myDB";
                ArrayList<String> results = new ArrayList<>();
                File sdCard = new File(Environment.getExternalStorageDirectory(), "DallaVel/BackUp");
                //добавляем в массив список всех имен файлов из директории BackUp
                File[] files = sdCard.listFiles();
                // listFiles returns null when the folder is missing or unreadable. Both that case
                // and a folder with no plain files end in the no-copy toast.
                if (files != null) {
                    for (File file : files) {
                        // Subdirectories are skipped, so only regular files are offered.
                        if (file.isFile()) results.add(file.getName());
                    }
                    if (results.size() != 0) {
                        restoreList = alertWithListOfBackUp(results, currentDBPath);
                        ArrayAdapter<String> sAdapter = new ArrayAdapter<>(getContext(), R.layout.list_item_pref, restoreList);
                        lvData.setAdapter(sAdapter);
                        lvData.setOnItemClickListener(this);
                    } else
                        Toast.makeText(getContext(), R.string.no_database_copy, Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getContext(), R.string.no_database_copy, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
            backUpHasDone = false;
        }
        return backUpHasDone;
    }

    protected String[] alertWithListOfBackUp(ArrayList<String> nFiles, final String currentDBPath) {
        // Copies the names into an array in list order.
        return nFiles.toArray(new String[nFiles.size()]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_READ_STORAGE: {
                // An empty grantResults array, as on a cancelled request, counts as a refusal.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    restore(lvData);
                else
                    Toast.makeText(getActivity(), getString(R.string.add_a_permission_to_read), Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
