/*
 * Connects the game to Google Play Games for sign-in, achievements, one leaderboard and saved
 * games, through one shared instance that Initialize creates and getInstance returns. Sign-in
 * tries a silent sign-in first and falls back to the sign-in screen, whose result must come back
 * through handleOnActivityResult into onSuccessSignIn. The connected flag and stored account gate
 * every Games call. A request made while signed out is remembered in a flag and replayed after
 * sign-in. Score submits and cloud saves are each limited to one per 60 seconds, and loads hand
 * their text back through theCloudData and a scheduled callback.
 */
package com.dratatec.owncoffeeshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dratatec.engine.OwnAsyncCall;
import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnScheduler;
import com.dratatec.ownconnectsdk.SDKMethods;

public class GPlayService
{



    /**
     * Built with the games sign-in options plus the Drive app-folder scope that saved games need.
     */
    private GoogleSignInClient googleSignInClient;
    private GoogleSignInAccount googleAccount;
    private boolean isGoogleAccountConnected;
    private boolean disconnected;
    /**
     * Set only by setSignatures; while true, onSuccessSignIn rejects every account.
     */
    private boolean wrongSignature;

    private MainActivity activity;
    private String idLeaderboard;

    /**
     * Null until Initialize runs, so getInstance returns null before that; calling Initialize
     * again replaces the instance and its state.
     */
    private static GPlayService Instance;
    public static void Initialize(MainActivity act){
        Instance = new GPlayService(act);
    }
    public static GPlayService getInstance(){
        return Instance;
    }

    private GPlayService(MainActivity act){
        googleSignInClient = GoogleSignIn.getClient(act, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(Drive.SCOPE_APPFOLDER).build());

        activity = act;

        isGoogleAccountConnected = false;
        disconnected = false;
        idLeaderboard = "YOUR_LEADERBOARD_ID";

        // Both throttle clocks start at construction, so a score or save made in the first 60
        // seconds after Initialize is dropped.
        lastConnectTimeSave = SystemClock.elapsedRealtime();
        lastConnectTimeLeaderboard = SystemClock.elapsedRealtime();
    }

    /**
     * The APK's signing certificate (SHA-1, as MainActivity reads it) against the one registered
     * for Play Games, which refuses sign-in to an APK signed with any other: a mismatch makes every
     * sign-in fail.
     */
    public void setSignatures(String signature, String expected){
        if(!signature.equals(expected)){
            wrongSignature = true;
            Log.w("GPlayService", "signing certificate " + signature + " is not the registered " + expected + "; Play Games sign-in will fail");
        }
    }

    private boolean isSignedIn() {
        // A cached account on the device means a silent sign-in is worth trying before showing any
        // UI.
        return GoogleSignIn.getLastSignedInAccount(activity) != null;
    }

    public void tryConnect(){
        if(isSignedIn()){
            // The result arrives asynchronously, so isGoogleAccountConnected stays false until
            // onSuccessSignIn runs from this listener.
            googleSignInClient.silentSignIn().addOnCompleteListener(
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                                // The signed in account is stored in the task's result.
                                GoogleSignInAccount signedInAccount = task.getResult();
                                onSuccessSignIn(signedInAccount);
                            } else {
                                // Player will need to sign-in explicitly using via UI
                                normalSignIn();
                            }
                        }
                    });
        }else{
            normalSignIn();
        }
    }

    private void normalSignIn(){
        Intent intent = googleSignInClient.getSignInIntent();
        // 9001 is the request code handleOnActivityResult matches to recognise the sign-in result.
        activity.startActivityForResult(intent, 9001);
    }

    public SnapshotsClient getSnapshotClient(){
        // googleAccount stays null until the first successful sign-in.
        return Games.getSnapshotsClient(activity, googleAccount);
    }

    private void onSuccessSignIn(GoogleSignInAccount account){
        if(wrongSignature){
            // Play Games refuses the account to an APK with another signing certificate
            showMessageError("");
            return;
        }
        // The connected flag and account must be set before the SDK update below, because getName
        // returns "" while the flag is false.
        isGoogleAccountConnected = true;

        googleAccount = account;

        disconnected = false;

        if(GameUtil.getInstance().isHaveUserCode()){
            // The update is sent only when the game already holds a user code; otherwise the Play
            // account is not linked.
            SDKMethods.getInstance().updateGooglePlay("YOUR_SDK_PASSWORD", GameUtil.getInstance().getUserCode(), getName());
        }

        MenuStatistik statistik = ((MainGame)OwnGameController.Instance).getMenuStatistik();
        if(statistik != null){
            statistik.refresh();
        }

        // At most one pending request is replayed, checked in the order leaderboard, achievement,
        // cloud save; its flag is cleared first so a later sign-in does not open it again.
        if(toLeaderboard){
            toLeaderboard = false;
            openLeaderboard();
        }else if(toAchievement){
            toAchievement = false;
            openAchievement();
        }else if(toCloudSave){
            toCloudSave = false;
            openLoadCloudData();
        }

        ((MainGame)OwnGameController.Instance).tryCekCloud();
    }

    private void showMessageError(String message){
        // Null or empty text, as passed by onSuccessSignIn and for a null sign-in result, falls
        // back to the generic message.
        if(message == null || message.isEmpty()){
            message = "There was an issue with sign in. Please try again later.";
        }

        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Must be forwarded from the activity's onActivityResult; request code 8999 is ignored here.
     */
    public void handleOnActivityResult(final int requestCode, int resultCode, Intent data){
        if(requestCode == 9001){
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null result is treated like a failed one; the status message is shown only when a
            // result exists.
            if (result != null && result.isSuccess()) {
                onSuccessSignIn(result.getSignInAccount());
            } else {
                // Sign in failed, so show the error message
                if(result != null){
                    showMessageError(result.getStatus().getStatusMessage());
                }else{
                    showMessageError("");
                }
            }
        }else if(requestCode == 9009 && resultCode == Activity.RESULT_OK){
            // A saved game was picked on the screen openLoadCloudData opened (the game keeps one):
            // it replaces the game on this device.
            loadCloudSave("own_coffee_shop_data.own", new OwnCallable() {
                @Override
                public void doNext() {
                    // A load that failed leaves null or empty text, and the device's data is then
                    // kept.
                    if(theCloudData != null && !theCloudData.isEmpty()){
                        GameUtil.getInstance().doLoadCloud(theCloudData);
                    }
                }
            });
        }
    }

    public void disconnect() {
        // The flags change only when sign-out completes, so calls made before that still see the
        // account as connected.
        googleSignInClient.signOut().addOnCompleteListener(
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        isGoogleAccountConnected = false;

                        disconnected = true;
                    }
                });
    }

    /**
     * Pending-request flags set while signed out and consumed by onSuccessSignIn.
     */
    private boolean toAchievement;
    private boolean toLeaderboard;
    private boolean toCloudSave;

    public void openAchievement(){
        if(isGoogleAccountConnected) {
            Games.getAchievementsClient(activity, googleAccount).getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    activity.startActivityForResult(intent, 8999);
                }
            });
        } else {
            // toCloudSave is left as it is; if both are set, the achievements screen wins because
            // onSuccessSignIn checks it first.
            toAchievement = true;
            toLeaderboard = false;
            tryConnect();
        }
    }

    public void unlockAchievement(String idAchiev){
        if(isGoogleAccountConnected) {
            // While signed out the unlock is dropped, not queued for later.
            Games.getAchievementsClient(activity, googleAccount).unlock(idAchiev);
        }
    }

    public void openLeaderboard(){
        if(isGoogleAccountConnected){
            Games.getLeaderboardsClient(activity, googleAccount).getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    activity.startActivityForResult(intent, 8999);
                }
            });
        }else{
            toLeaderboard = true;
            toAchievement = false;
            tryConnect();
        }
    }

    /**
     * Minimum gap in seconds between leaderboard submits and between cloud saves.
     */
    private static long TIME_LIMIT = 60;
    private long lastConnectTimeLeaderboard;

    public void submitScoreToLeaderboard(long score){
        if(isGoogleAccountConnected){
            // Milliseconds are divided by 1000 with truncation, so 59,999 ms gives 59 and the
            // score is skipped; 60,000 ms gives 60 and it is sent.
            long time = (SystemClock.elapsedRealtime() - lastConnectTimeLeaderboard) / 1000;

            if(time >= TIME_LIMIT){
                Games.getLeaderboardsClient(activity, googleAccount).submitScore(idLeaderboard, score);
                // The clock restarts only when a score is sent, and skipped scores are not
                // retried.
                lastConnectTimeLeaderboard = SystemClock.elapsedRealtime();
            }
        }
    }

    public boolean isGoogleAccountConnected(){
        return isGoogleAccountConnected;
    }

    public void openLoadCloudData(){
        if(isGoogleAccountConnected){
            // Screen titled "Save Data" with no add or delete buttons and at most one snapshot
            // shown; its result comes back with code 9009.
            Games.getSnapshotsClient(activity, googleAccount).getSelectSnapshotIntent("Save Data", false, false, 1)
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            activity.startActivityForResult(intent, 9009);
                        }
                    });
        }else{
            // The other two pending flags are cleared so only the cloud-save screen opens after
            // sign-in.
            toCloudSave = true;
            toLeaderboard = false;
            toAchievement = false;
            tryConnect();
        }
    }

    private long lastConnectTimeSave;
    private OwnAsyncCall asyncCall;
    /**
     * Filled by loadCloudSave's callbacks, and set to null when the load fails.
     */
    private String theCloudData;

    public void syncCloudSave(final String namaFile, Bitmap bmp, final String dataSave, final String desc){
        if(!isGoogleAccountConnected){
            return;
        }

        long time = (SystemClock.elapsedRealtime() - lastConnectTimeSave) / 1000;

        // Same truncating 60-second check as submitScoreToLeaderboard.
        if(time < TIME_LIMIT){
            return;
        }

        // The clock restarts before the save begins, so a save that fails or is skipped below
        // still uses up the 60-second window.
        lastConnectTimeSave = SystemClock.elapsedRealtime();

        // A non-null asyncCall marks a save still running; a new request made meanwhile is
        // dropped, not queued.
        if(asyncCall == null){
            asyncCall = new OwnAsyncCall(new OwnCallable() {
                @Override
                public void doNext() {
                    // Checked again because a sign-out can complete between scheduling and
                    // running.
                    if(isGoogleAccountConnected){
                        final SnapshotsClient client = Games.getSnapshotsClient(activity, googleAccount);

                        // The boolean lets open create the snapshot when no save with this name
                        // exists yet.
                        client.open(namaFile, true).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                            @Override
                            public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                                if (!task.isSuccessful()) {
                                    return;
                                }
                                // Write the save data into the snapshot.
                                if (task.getResult().isConflict()) {
                                    // On conflict the data is written into the conflict's
                                    // resolution contents, which are used to resolve it.
                                    SnapshotsClient.SnapshotConflict conflict = task.getResult().getConflict();
                                    Snapshot snap = conflict.getSnapshot();

                                    // getBytes uses the platform default charset, UTF-8 on
                                    // Android, which matches the UTF-8 decoding in loadCloudSave.
                                    conflict.getResolutionSnapshotContents().writeBytes(dataSave.getBytes());

                                    SnapshotMetadataChange metachange = new SnapshotMetadataChange.Builder()
                                            .setDescription(desc)
                                            .build();

                                    // Resolving with the conflict's own snapshot id and the
                                    // rewritten contents makes this device's data the result.
                                    client.resolveConflict(conflict.getConflictId(), snap.getMetadata().getSnapshotId(), metachange, conflict.getResolutionSnapshotContents());
                                }else{
                                    Snapshot snap = task.getResult().getData();

                                    snap.getSnapshotContents().writeBytes(dataSave.getBytes());

                                    SnapshotMetadataChange metachange = new SnapshotMetadataChange.Builder()
                                            .setDescription(desc)
                                            .build();

                                    // Commits the new bytes and description and closes the
                                    // snapshot.
                                    client.commitAndClose(snap, metachange);
                                }
                            }
                        });
                    }
                }
            }, new OwnAsyncCall.OwnAsyncListener() {
                @Override
                public void OnFinish() {
                    // Cleared when the async call finishes so the next syncCloudSave can start a
                    // new save.
                    asyncCall = null;
                }
            });
            asyncCall.start();
        }
    }

    public void loadCloudSave(final String saveName, final OwnCallable doNext){
        Log.d("CLOUD" , "TRY LOAD " + isGoogleAccountConnected);
        // When signed out the callback runs right away and theCloudData keeps its previous value.
        if(isGoogleAccountConnected){
            Log.d("CLOUD" , "TRY LOAD");
            final Runnable thread = new Runnable() {
                @Override
                public void run() {
                    Log.d("CLOUD" , "THREAD START");
                    // The open only starts here; the success and failure chains below both hang
                    // off this task and complete asynchronously.
                    Task<SnapshotsClient.DataOrConflict<Snapshot>> openTask = Games.getSnapshotsClient(activity, googleAccount).open(saveName, true, 3);

                    openTask.addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                        @Override
                        public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> snapshotDataOrConflict) {
                            Log.d("CLOUD" , "SUCCESS AJAH");
                        }
                    }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                        @Override
                        public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                            Log.d("CLOUD" , "SUCCESS CONTINUE");
                            Snapshot snapshot;
                            // The conflict snapshot is read when a conflict is returned.
                            if(task.getResult().isConflict()){
                                Log.d("CLOUD" , "SUCCESS CONFLICT");
                                snapshot = task.getResult().getConflict().getSnapshot();
                            }else{
                                Log.d("CLOUD" , "SUCCESS NOT CONFLICT");
                                snapshot = task.getResult().getData();
                            }
                            try {
                                Log.d("CLOUD" , "SUCCESS READ FULLY");
                                return snapshot.getSnapshotContents().readFully();
                            }catch (Exception e){
                                e.printStackTrace();
                            }finally {
                                // The snapshot is closed without committing, since a load only
                                // reads it.
                                Games.getSnapshotsClient(activity, googleAccount).discardAndClose(snapshot);
                            }
                            return null;
                        }
                    }).addOnCompleteListener(new OnCompleteListener<byte[]>() {
                        @Override
                        public void onComplete(@NonNull Task<byte[]> task) {
                            try{
                                Log.d("CLOUD" , "SUCCESS COMPLETE");
                                // Snapshot bytes are decoded as UTF-8, the same encoding
                                // syncCloudSave writes.
                                theCloudData = new String(task.getResult(), "UTF-8");

                                // doNext is handed to the game scheduler with a 0.1 delay rather
                                // than run inside the Play services callback.
                                new OwnScheduler(new OwnCallable() {
                                    @Override
                                    public void doNext() {
                                        doNext.doNext();
                                    }
                                }, 0.1f);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });

                    // This second chain also hangs off the same open task; it goes on only after a
                    // failed open, so on success doNext is called once, by the chain above.
                    openTask.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.d("CLOUD" , "FAILED AJAH");
                        }
                    }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                        @Override
                        public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                            Log.d("CLOUD" , "FAILED CONTINUE");
                            if(!task.isSuccessful()){
                                // A null result here is what leads the listener below to set
                                // theCloudData to null.
                                return null;
                            }
                            Snapshot snapshot;
                            if(task.getResult().isConflict()){
                                Log.d("CLOUD" , "FAILED CONFLICT");
                                snapshot = task.getResult().getConflict().getSnapshot();
                            }else{
                                Log.d("CLOUD" , "FAILED NOT CONFLICT");
                                snapshot = task.getResult().getData();
                            }
                            try {
                                Log.d("CLOUD" , "FAILED READ FULLY");
                                return snapshot.getSnapshotContents().readFully();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }).addOnCompleteListener(new OnCompleteListener<byte[]>() {
                        @Override
                        public void onComplete(@NonNull Task<byte[]> task) {
                            // After a successful open this chain stops, so doNext is not called a
                            // second time.
                            if(openTask.isSuccessful()){
                                return;
                            }
                            try{
                                Log.d("CLOUD" , "FAILED COMPLETE");
                                // On a failed open theCloudData becomes null, so doNext callbacks
                                // must handle null data.
                                theCloudData = task.getResult() != null ? new String(task.getResult(), "UTF-8") : null;

                                new OwnScheduler(new OwnCallable() {
                                    @Override
                                    public void doNext() {
                                        doNext.doNext();
                                    }
                                }, 0.1f);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    Log.d("CLOUD" , "THREAD END");
                }
            };

            // The task chains above are registered from this new thread, while theCloudData and
            // doNext are only touched inside their callbacks.
            Thread theThread = new Thread(thread);
            theThread.start();
        }else{
            doNext.doNext();
        }
    }

    public String getTheCloudData(){
        return theCloudData;
    }

    public String getName(){
        if(isGoogleAccountConnected()){
            // Returns the account id, not a display name; it is empty whenever the account is not
            // connected.
            return googleAccount.getId();
        }
        return "";
    }
}
