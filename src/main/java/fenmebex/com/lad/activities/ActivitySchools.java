/*
 * Lists the locally stored schools in a searchable one-column list and, when one is tapped, offers
 * to open it, close it or report it as non-existent, each leading to another screen. A
 * GoogleApiClient is connected in onStart, and onConnected fills the shared latitude and longitude
 * fields from the fused last location or, failing that, from three fallback providers.
 * onLocationChanged then keeps those fields current. Every action checks both coordinates first;
 * if either is null it reconnects the client and shows a Snackbar instead of moving on. The open
 * path asks for learner counts, builds a JSON snapshot of the school visit plus a class map, and
 * hands them to ActivityClasses through static fields and the session store. If location is
 * switched off, a blocking alert sends the user to system settings; if permissions are missing,
 * they are requested, or the user is sent back to Splash.
 */
package fenmebex.com.lad.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import fenmebex.com.lad.Models.ModelAnswer;
import fenmebex.com.lad.Models.ModelClasses;
import fenmebex.com.lad.Models.ModelClose;
import fenmebex.com.lad.Models.ModelOpenSchool;
import fenmebex.com.lad.Models.ModelSchool;
import fenmebex.com.lad.R;
import fenmebex.com.lad.Splash;
import fenmebex.com.lad.adapters.AdapterSchools;
import fenmebex.com.lad.helper.GPSTracker;
import fenmebex.com.lad.helper.HelperMethods;
import fenmebex.com.lad.helper.MyLocation;
import fenmebex.com.lad.helper.RecyclerItemClickListener;
import fenmebex.com.lad.helper.SessionManager;
import fenmebex.com.lad.helper.SingleShotLocationProvider;

/**
 * Acts as its own search listener, fused-location listener and client callback target, so the
 * search box, location updates and connection events all call back into this instance.
 */
public class ActivitySchools extends AppCompatActivity implements SearchView.OnQueryTextListener, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static String TAG = ActivitySchools.class.getSimpleName();
    /**
     * Request code passed to requestPermissions in onConnected and matched in
     * onRequestPermissionsResult.
     */
    static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    List<ModelSchool> list;
    AdapterSchools adapter;
    RecyclerView recyclerView;
    PopupWindow popupWindow;
    /**
     * Public and static so other classes can read it; set to the tapped school's name just before
     * ActivityClasses is started.
     */
    public static String SCHOOLNAMEFROMACTIVTTYSCHOOLS;
    DateFormat sdf;
    /**
     * Reset to 0 in both onCreate and onStart, together with the session copies stored under the
     * same names.
     */
    public static int SAVE_KEY = 0;
    public static Long TABLESAVE_KEY;
    public static boolean CHECKPOPUPWINDOW = false;
    TextView title, notFound;
    ImageView home;
    /**
     * One instance is reused for every enrolment submission; each submit overwrites all of its
     * fields before serializing it.
     */
    ModelOpenSchool openSchool;
    Toolbar toolbar;
    SessionManager sessionManager;
    List<ModelClasses> listc;
    ModelAnswer data;
    /**
     * Holds the Gson JSON of openSchool from the latest valid enrolment submit; it is written
     * right before ActivityClasses starts.
     */
    public static String SCHOOLSTATUSFROMACTIVITYSCHOOL;
    ModelClose modelClose;
    String schoolName;
    Calendar cal;
    String school_id;
    static final int REQUEST_CODE = 1;
    /**
     * Passed to startActivityForResult for the system location settings screen and checked in
     * onActivityResult.
     */
    static final int REQUEST_LOCATION_SOURCE_SETTINGS = 3;
    GoogleApiClient gac;
    LocationRequest locationRequest;
    /**
     * Boxed Double so null can mean no fix has arrived yet; the open, close and non-existent
     * actions all test both coordinates for null.
     */
    Double longitude;
    Double latitude;
    /**
     * Both intervals are 2000 ms, so the fused provider is asked for a high-accuracy update about
     * every two seconds.
     */
    private long UPDATE_INTERVAL = 2 * 1000;  /* 2 secs */
    private long FASTEST_INTERVAL = 2000; /* 2 sec */


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schools);
        // Clears the save keys on every fresh creation, so no counters carry over from an earlier
        // visit.
        SAVE_KEY = 0;
        TABLESAVE_KEY = 0l;

        recyclerView = findViewById(R.id.recycle);
        notFound = findViewById(R.id.textView_notfound);
        openSchool = new ModelOpenSchool();
        modelClose = new ModelClose();
        // Capture dates come out as year/month/day followed by 24-hour time with seconds.
        sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Read again when the enrolment is submitted, so the capture date is that moment.
        cal = Calendar.getInstance();
        list = new ArrayList<>();
        sessionManager = new SessionManager(getApplicationContext());
        // A span count of 1 makes the grid behave as a plain vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(ActivitySchools.this,
                1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with the empty list; preparedata later swaps in the stored schools
        // through setData.
        adapter = new AdapterSchools(getApplicationContext(), list);
        recyclerView.setAdapter(adapter);

        // Each tap reconnects the client for a fresh fix and stores the row's name and id in
        // fields. The popup buttons and the enrolment submit read those fields later.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                gac.connect();
                schoolName = list.get(position).getSchool_name();
                school_id = list.get(position).getSchool_id();
                ShowPopup(getApplicationContext(), view, R.layout.popupwindow, schoolName);
                Log.d("locationnnnnnnnn", latitude + ":" + longitude);
            }
        }));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sessionManager.getKeyImages("Token");
        // Resets the persisted copies of both save keys to match the static fields set above.
        sessionManager.setKeySave("SAVE_KEY", 0L);
        sessionManager.setKeySave("TABLESAVE_KEY", 0L);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        home = toolbar.findViewById(R.id.home);
        title = toolbar.findViewById(R.id.title);
        title.setText("Select School");

        // The navigation arrow just closes this screen, while the home icon opens the dashboard
        // and then closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent main = new Intent(getApplicationContext(), ActivityDashboard.class);
                startActivity(main);
                finish();
            }
        });

        preparedata();

        // The Play Services check can finish the activity or show a resolution dialog. A blocking
        // alert follows only when both the GPS and network providers are off.
        isGooglePlayServicesAvailable();
        if (!isLocationEnabled()) {
            showAlert();
        }

        // Used by both requestLocationUpdates calls in onConnected.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Built but not connected here; onStart runs after onCreate and makes the first connect
        // call.
        gac = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

    }

    /**
     * Loads every stored ModelSchool row and assigns the result to the list field, so click
     * positions index the same data the adapter was given. An empty table shows the not-found text
     * instead, and any exception shows its message in a Snackbar.
     */
    private void preparedata() {
        try {
            list = ModelSchool.listAll(ModelSchool.class);
            if (list.size() > 0) {
                adapter.setData(list);
            } else {
                notFound.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Snackbar.make(toolbar, e.getMessage(), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a full-screen popup asking for present learners and total enrollment. On a valid
     * submit it records the visit and starts ActivityClasses. Tapping the popup background
     * dismisses it without saving.
     */
    private void ShowEnrollMentPopup(final Context activity, final View view, int layout, final String schoolName) {
        LayoutInflater layoutInflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupview = layoutInflater.inflate(layout, null, false);
        final EditText edittext_present_learners = popupview.findViewById(R.id.edittext_present_learners);
        final EditText edittext_total_enrollment = popupview.findViewById(R.id.edittext_total_enrollment);
        Button submit = popupview.findViewById(R.id.btn_submit);
        Point displaysize = new Point();
        getWindowManager().getDefaultDisplay().getSize(displaysize);
        // Focusable is true so the EditTexts can receive keyboard input.
        final PopupWindow popupWindowForPresentAbsents = new PopupWindow(popupview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindowForPresentAbsents.setOutsideTouchable(false);
        popupWindowForPresentAbsents.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindowForPresentAbsents.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindowForPresentAbsents.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowForPresentAbsents.dismiss();
            }
        });
        Log.d("locationnnnn", latitude + ":" + longitude);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String present_learners = edittext_present_learners.getText().toString();
                String total_enrollment = edittext_total_enrollment.getText().toString();
                // Both fields are required. Integer values are then compared, so present 30 with
                // total 25 is rejected, while 25 with 30 passes.
                if (present_learners.equals("") || total_enrollment.equals("")) {
                    Toast.makeText(activity, "Please enter the fields!", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(present_learners) > Integer.parseInt(total_enrollment)) {
                    Toast.makeText(activity, "present learners value cannot be greater than total enrollments!", Toast.LENGTH_SHORT).show();

                } else {
                    // Maps every stored class id to 1. With three stored classes the JSON holds
                    // three keys, each with value 1; duplicate ids collapse into a single key.
                    HashMap<Object, Integer> map = new HashMap<>();
                    listc = ModelClasses.listAll(ModelClasses.class);
                    for (int values = 0; values < listc.size(); values++) {
                        map.put(listc.get(values).getClass_id(), 1);
                    }
                    // Valid counts still need a location fix before anything is stored or any
                    // screen is started.
                    if (latitude != null && longitude != null) {
                        openSchool.setSchool_id(school_id);
                        // The status is fixed at 1 and the version at "1.5" for every open
                        // submission; the coordinates are the latest values written by any
                        // location callback.
                        openSchool.setSchool_status(1);
                        cal = Calendar.getInstance();
                        openSchool.setCapture_date(sdf.format(cal.getTime()));
                        openSchool.setVersion("1.5");
                        openSchool.setImei_code(HelperMethods.getUniqueID(getApplicationContext()));
                        openSchool.setLongitude(longitude);
                        openSchool.setLatitude(latitude);
                        openSchool.setTotal_enrollment(total_enrollment);
                        openSchool.setPresent_learners(present_learners);
                        Gson gson = new Gson();
                        String mapofclasses = gson.toJson(map);
                        // The class map goes to the session store under "classes", while the
                        // school JSON travels through the static field set below.
                        sessionManager.setKeyClasses("classes", mapofclasses);
                        String jsonSchool = gson.toJson(openSchool);
                        Intent i = new Intent(getApplicationContext(), ActivityClasses.class);
                        // Both static fields are set before startActivity so they are already
                        // filled when the next screen starts.
                        SCHOOLNAMEFROMACTIVTTYSCHOOLS = schoolName;
                        SCHOOLSTATUSFROMACTIVITYSCHOOL = jsonSchool;
                        startActivity(i);
                        // The popup is dismissed only after navigation starts, so a failed
                        // location check leaves it open for another try.
                        if (popupWindowForPresentAbsents.isShowing()) {
                            popupWindowForPresentAbsents.dismiss();
                        }
                    } else {
                        // Without a fix, the client is reconnected and the popup stays up, so the
                        // user can press submit again once a location has arrived.
                        gac.connect();
                        Snackbar.make(toolbar, "Unable to Capture Location \n Please Reconnect Your Location after Changing Your Position", Snackbar.LENGTH_LONG).show();
                    }
                }

            }
        });


    }

    /**
     * Shows the three-choice popup for the tapped school. The popup is kept in the popupWindow
     * field, which each call replaces, so the background tap and the buttons always dismiss the
     * most recent one.
     */
    private void ShowPopup(Context activity, final View view, int layout, final String schoolName) {
        LayoutInflater layoutInflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupview = layoutInflater.inflate(layout, null, false);
        popupview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        Button open = popupview.findViewById(R.id.btn_open);
        Button nonexit = popupview.findViewById(R.id.btn_noexist);
        Button close = popupview.findViewById(R.id.btn_close);
        Point displaysize = new Point();
        getWindowManager().getDefaultDisplay().getSize(displaysize);
        // Focusable is true.
        popupWindow = new PopupWindow(popupview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Open dismisses this popup, clears the shared chapter id list and shows the enrolment
        // popup anchored to the same tapped row view.
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                ActivityChapters.CHAPTERIDs = new ArrayList<>();
                ShowEnrollMentPopup(getApplicationContext(), view, R.layout.popupwindow_enroll, schoolName);


            }
        });
        // Close needs a location fix. It passes the id, name and both coordinates to
        // ActivityCloseform under the keys school_id, school, lat and long.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (latitude != null && longitude != null) {
                    Intent i = new Intent(getApplicationContext(), ActivityCloseform.class);
                    i.putExtra("school_id", school_id);
                    i.putExtra("school", schoolName);
                    i.putExtra("lat", latitude);
                    i.putExtra("long", longitude);
                    ActivityChapters.CHAPTERIDs = new ArrayList<>();
                    startActivity(i);
                } else {
                    gac.connect();
                    Snackbar.make(toolbar, "Unable to Capture Location \n Please Reconnect Your Location after Changing Your Position", Snackbar.LENGTH_LONG).show();
                }
            }
        });
        // The non-existent action follows the same location rule and uses the same four extras as
        // close, but opens Witnessform instead.
        nonexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (latitude != null && longitude != null) {
                    Intent i = new Intent(getApplicationContext(), Witnessform.class);
                    i.putExtra("school", schoolName);
                    i.putExtra("school_id", school_id);
                    i.putExtra("lat", latitude);
                    i.putExtra("long", longitude);
                    ActivityChapters.CHAPTERIDs = new ArrayList<>();
                    startActivity(i);
                } else {
                    gac.connect();
                    Snackbar.make(toolbar, "Unable to Capture Location \n Please Reconnect Your Location after Changing Your Position", Snackbar.LENGTH_LONG).show();
                }
            }
        });


    }


    /**
     * Inflates the search menu and registers this activity as the query listener, so every
     * keystroke reaches onQueryTextChange.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    /**
     * Filters the adapter on submit as well as on every change. Returning false leaves the
     * SearchView to run its default submit handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        adapter.filter(query);
        Log.d("Testinggg onSubmit", query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on each change, so clearing the box passes an empty string to the adapter's
        // filter.
        adapter.filter(newText);
        Log.d("Testinggg textchange", newText);
        return false;
    }

    /**
     * Runs each time the screen becomes visible, including on return from the next screens, so
     * every visit starts with both save keys at 0 and a reconnected client. onStop disconnects it.
     */
    protected void onStart() {
        SAVE_KEY = 0;
        gac.connect();
        TABLESAVE_KEY = 0l;
        sessionManager.setKeySave("SAVE_KEY", 0L);
        sessionManager.setKeySave("TABLESAVE_KEY", 0L);
        // Clears the shared chapter id list on each return to this screen, just as the open, close
        // and non-existent actions do.
        ActivityChapters.CHAPTERIDs = new ArrayList<>();
        super.onStart();
    }

    /**
     * Stops the location updates and disconnects the client while the screen is not visible.
     */
    @Override
    protected void onStop() {
        // Updates can be removed only through a connected client, so the removal is skipped when
        // the connection never came up.
        if (gac.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(gac, this);
        }
        gac.disconnect();
        super.onStop();
    }

    /**
     * Left empty; the coordinate fields keep their last values while the connection is suspended.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Returns true only when the status is SUCCESS. A user-resolvable error shows the Play
     * Services dialog with request code 9000. Any other error shows a toast and finishes the
     * activity. onActivityResult uses the result to decide whether to continue.
     */
    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(this, status, 9000).show();
            } else {
                Log.d(TAG, "This device is not supported.");
                Toast.makeText(getApplicationContext(), "This device is not supported Google Play service", Toast.LENGTH_LONG).show();

                finish();
            }
            return false;
        }
        Log.d(TAG, "This device is supported.");
        return true;
    }

    /**
     * Counts location as enabled if either the GPS or the network provider is on.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Settings opens the system location
     * screen for a result, and Cancel finishes the activity.
     */
    private void showAlert() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle("Enable Location")
                .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to " +
                        "use this app")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(myIntent, REQUEST_LOCATION_SOURCE_SETTINGS);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        Toast.makeText(getApplicationContext(), "Please Turn on your Loction this App Required your Current location ", Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings screen's result code is not used; the provider state is checked again
        // directly. Still off means the alert is shown again, repeating until location is on or
        // the user cancels.
        if (requestCode == REQUEST_LOCATION_SOURCE_SETTINGS) {
            if (isGooglePlayServicesAvailable()) {
                if (isLocationEnabled()) {
                    gac.connect();
                } else {
                    showAlert();
                }
            }
        }
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Location is used only when fine location, coarse location and phone state are all
        // granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(gac, locationRequest, this);

            // A cached fix is used when one exists; otherwise three fallback sources are tried.
            Location gg = LocationServices.FusedLocationApi.getLastLocation(gac);
            Log.d(TAG, "LastLocation: " + (gg == null ? "NO LastLocation" : gg.toString()));
            if (gg != null) {
                longitude = gg.getLongitude();
                latitude = gg.getLatitude();
            } else {
                // The single-shot provider and MyLocation both report asynchronously, while
                // GPSTracker is read at once. All three write the same two fields, so whichever
                // writes last decides the stored fix until onLocationChanged overwrites it.
                SingleShotLocationProvider.requestSingleUpdate(this,
                        new SingleShotLocationProvider.LocationCallback() {
                            @Override
                            public void onNewLocationAvailable(SingleShotLocationProvider.GPSCoordinates location) {
                                Log.d("Location", "my location is " + location.toString());
                                latitude = (double) location.latitude;
                                longitude = (double) location.longitude;

                            }
                        });
                GPSTracker gpsTracker = new GPSTracker(this);
                if (gpsTracker.canGetLocation()) {
                    latitude = gpsTracker.getLatitude();
                    longitude = gpsTracker.getLongitude();
                }
                MyLocation myLocation = new MyLocation();
                myLocation.getLocation(this, new MyLocation.LocationResult() {
                    @Override
                    public void gotLocation(Location location) {
                        if (location != null) {
                            longitude = location.getLongitude();
                            latitude = location.getLatitude();
                        }
                    }
                });
            }
            // Updates are requested a second time with the same request and listener after the
            // fallbacks are set up.
            LocationServices.FusedLocationApi.requestLocationUpdates(gac, locationRequest, this);
        } else {
            // The request is made only when the system says to show a rationale; otherwise the
            // user is told to allow permissions and sent back to Splash.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Request the runtime permissions: Location Permission & ReadPhoneState Permission
                ActivityCompat.requestPermissions(
                        this, new String[]
                                {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                        MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
                );
            } else {
                Toast.makeText(getApplicationContext(), "Please Allow Permission From Start", Toast.LENGTH_LONG).show();
                Intent strict = new Intent(this, Splash.class);
                startActivity(strict);
                finish();


            }
        }
    }

    /**
     * A failed connection is shown in a toast and logged. The coordinates stay as they were, so
     * actions without a fix keep asking the user to reconnect.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(this, "onConnectionFailed: \n" + connectionResult.toString(), Toast.LENGTH_LONG).show();
        Log.d("DDD", connectionResult.toString());
    }


    /**
     * Called about every two seconds while updates run; a null location leaves the previous fix
     * untouched.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Counts the permissions that were not denied. For example, two permissions with one
        // denied gives 1, which is not 2, so the user is sent to Splash. All granted reconnects
        // the client, so onConnected runs again with the permissions in place. An interrupted
        // request returns empty arrays, and then 0 equals 0 and the client reconnects.
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            int permissionCheckGranted = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_DENIED) {
                    permissionCheckGranted = permissionCheckGranted + 1;
                }
            }
            if (permissionCheckGranted == permissions.length) {
                Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
                gac.connect();
            } else {
                Toast.makeText(getApplicationContext(), "Please Allow Permissions From Start", Toast.LENGTH_LONG).show();
                Intent strict = new Intent(this, Splash.class);
                startActivity(strict);
                finish();

            }
        }
    }
}
