/*
 * A promotional screen whose text and link targets come from the private preferences file "putin":
 * eight rows, each with a description, a shared label and an image that opens a stored id through
 * shattered. shattered prefixes that id with appUriPrefix and starts the matching activity of
 * targetPackage; if no such activity exists, it opens webUriPrefix plus the id instead. onCreate
 * must fill the String fields before any click or menu action uses them. It also parses the JSON
 * under "rests" into AdRules and, when stored counters and flags allow, asks AdManager to load an
 * ad, to which every activity result is later forwarded.
 */
package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class shiv extends Activity {
    /**
     * Opened once in onCreate and kept, so the click listeners read link ids from it at click time
     * rather than caching them.
     */
    SharedPreferences prefs;
    String empty;
    String ebook;
    SharedPreferences.Editor editor;
    /**
     * Filled once in onCreate with "" for absent keys; shattered reads appUriPrefix, targetPackage
     * and webUriPrefix, and the share menu reads webUriPrefix and shareType.
     */
    String extraText, shareType, appUriPrefix, appId, targetPackage, webUriPrefix, novels, detect;

    /**
     * Does the same as the handmade button; the public void method taking a View matches the
     * signature Android requires for a layout onClick handler.
     */
    public void exits(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referendum);

        Button handmade = (Button) findViewById(R.id.handmade);
        handmade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });
        // Every getString below passes empty as its default, so a key missing from "putin" yields
        // "" and never null.
        prefs = getSharedPreferences("putin", Context.MODE_PRIVATE);
        empty = "";

        ebook = prefs.getString("ebook", empty);
        appId = prefs.getString("axial", empty);
        appUriPrefix = prefs.getString("privat", empty);
        webUriPrefix = prefs.getString("news", empty);
        novels = prefs.getString("novels", empty);
        extraText = prefs.getString("moss", empty);
        targetPackage = prefs.getString("poorna", empty);
        shareType = prefs.getString("greeted", empty);
        detect = prefs.getString("detect", empty);

        // Copies the value just read from "ebook" into "snakes" in the same file; apply writes
        // asynchronously, and an absent "ebook" stores "".
        getSharedPreferences("putin", Context.MODE_PRIVATE).edit().putString("snakes", ebook).apply();

        TextView header = (TextView) findViewById(R.id.wajidali);
        header.setText(prefs.getString("knowles", empty));
        TextView description1 = (TextView) findViewById(R.id.lives);
        description1.setText(prefs.getString("naitik", empty));
        ImageView button1 = (ImageView) findViewById(R.id.kellogg);
        TextView buttonText1 = (TextView) findViewById(R.id.logging);
        buttonText1.setText(prefs.getString("bizrate", empty));
        // This block and the seven after it follow one pattern: a description from its own key,
        // the same "bizrate" label text, and an image whose click passes its own key's id to
        // shattered. For example, with "reading" holding "abc", a click opens appUriPrefix
        // followed by "abc".
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shattered(shiv.this, prefs.getString("reading", empty));

            }
        });
        TextView description2 = (TextView) findViewById(R.id.terrible);
        description2.setText(prefs.getString("radical", empty));
        ImageView button2 = (ImageView) findViewById(R.id.malta);
        TextView buttonText = (TextView) findViewById(R.id.heap);
        buttonText.setText(prefs.getString("bizrate", empty));
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shattered(shiv.this, prefs.getString("harendra", empty));

            }
        });
        TextView description3 = (TextView) findViewById(R.id.tanya);
        description3.setText(prefs.getString("hint", empty));
        ImageView button3 = (ImageView) findViewById(R.id.backbone);
        TextView buttonText2 = (TextView) findViewById(R.id.yemen);
        buttonText2.setText(prefs.getString("bizrate", empty));
        button3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shattered(shiv.this, prefs.getString("filtering", empty));

            }
        });
        TextView description4 = (TextView) findViewById(R.id.candle);
        description4.setText(prefs.getString("partisan", empty));
        ImageView button4 = (ImageView) findViewById(R.id.gamma);
        TextView buttonText3 = (TextView) findViewById(R.id.nicht);
        buttonText3.setText(prefs.getString("bizrate", empty));
        button4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shattered(shiv.this, prefs.getString("margins", empty));

            }
        });
        TextView description5 = (TextView) findViewById(R.id.haul);
        description5.setText(prefs.getString("supriya", empty));
        ImageView button5 = (ImageView) findViewById(R.id.todd);
        TextView buttonText4 = (TextView) findViewById(R.id.condensed);
        buttonText4.setText(prefs.getString("bizrate", empty));
        button5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shattered(shiv.this, prefs.getString("keyboards", empty));

            }
        });
        TextView description6 = (TextView) findViewById(R.id.traveling);
        description6.setText(prefs.getString("bhagwant", empty));
        ImageView button6 = (ImageView) findViewById(R.id.troy);
        TextView buttonText5 = (TextView) findViewById(R.id.sentencing);
        buttonText5.setText(prefs.getString("bizrate", empty));
        button6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shattered(shiv.this, prefs.getString("centers", empty));

            }
        });
        TextView description7 = (TextView) findViewById(R.id.tomcat);
        description7.setText(prefs.getString("share", empty));
        ImageView button7 = (ImageView) findViewById(R.id.correction);
        TextView buttonText6 = (TextView) findViewById(R.id.handsome);
        buttonText6.setText(prefs.getString("bizrate", empty));
        button7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shattered(shiv.this, prefs.getString("gafur", empty));

            }
        });
        TextView description8 = (TextView) findViewById(R.id.chintan);
        description8.setText(prefs.getString("aliases", empty));
        ImageView button8 = (ImageView) findViewById(R.id.rochester);
        TextView buttonText7 = (TextView) findViewById(R.id.wolves);
        buttonText7.setText(prefs.getString("bizrate", empty));
        button8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shattered(shiv.this, prefs.getString("ensemble", empty));

            }
        });

        // The layout must contain a RelativeLayout with this id, or the cast fails at run time.
        RelativeLayout mainLL = (RelativeLayout) findViewById(R.id.mainLL);
        mainLL.setBackgroundColor(Color.rgb(0, 0, 0));

        // Get config from prefs
        String configStr = prefs.getString("rests", empty);
        // Gson throws a JsonSyntaxException for text that is not valid JSON; nothing here catches
        // it, so onCreate would fail.
        Gson gson = new Gson();
        AdRules rules = gson.fromJson(configStr, AdRules.class);
        // Nothing stored yet parses as null; an empty config shows no ad here.
        if (rules == null) {
            rules = new AdRules();
        }
        // A missing alteration41 becomes "" so AdSlot never receives null.
        if (rules.alteration41 == null) {
            rules.alteration41 = "";
        }

        // Runs before AdSlot is built and before any counter lookup or load call, so those calls
        // see an initialised AdManager.
        AdManager.init(this);
        // The slot's limits, network, ad id and delay used below all come from this one string.
        AdSlot slot = new AdSlot(rules.alteration41);

        // Only proceed while the stored counters are below the configured limits
        if (AdManager.getDailyShowCount(this, appId) < slot.dailyShowLimit
                && AdManager.getDailyClickCount(this, appId) < slot.dailyClickLimit
                && prefs.getLong("fake", 0) < 1
                && prefs.getBoolean("wastes", false)
                && AdManager.shouldShowAd(this, appId, slot.callsBeforeFirstShow, slot.showEvery, slot.seenCap)) {

            // Reached only when both counters are below their limits, "fake" is 0 or less and
            // "wastes" is true. Because && short-circuits, shouldShowAd is evaluated only after the
            // first four checks pass.
            AdManager.setNetwork(slot.network);

            // Passes this activity and appId along with the slot's ad id and preAdMillis; results
            // of activities started for the ad return through onActivityResult below.
            AdManager.loadAd(slot.adId, this, slot.preAdMillis, appId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The options menu comes from R.menu.wavelength; only its action_share item is handled by
        // this class.
        inflater.inflate(R.menu.wavelength, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Sends webUriPrefix followed by this app's package name as plain ACTION_SEND text,
            // with no chooser. If shareType is "", the intent's type is an empty string.
            case R.id.action_share:
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, webUriPrefix + getPackageName());
                sharingIntent.setType(shareType);
                startActivity(sharingIntent);
                break;

            default:

                // Items other than share go to the framework; share returns true to mark the event
                // as consumed.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Opens the link in the target package if it can handle it, otherwise via the web prefix
    public void shattered(Context context, String packageId) {
        // The link is a plain concatenation, so with appUriPrefix "p:" and packageId "abc" the
        // parsed URI is "p:abc".
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUriPrefix + packageId));
        final PackageManager pm = context.getPackageManager();
        // Lists every installed activity able to view that URI; an empty list goes straight to the
        // web fallback.
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        boolean found = false;

        for (final ResolveInfo info : matches) {
            // Only the first activity from targetPackage is used; if targetPackage is "", no
            // installed package name matches and the web link opens.
            if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                final ComponentName cn = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);

                // NEW_TASK is required when the context is not an Activity; the other two flags
                // reset or clear the target's existing task stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Setting the component makes the intent explicit, so no app chooser appears.
                intent.setComponent(cn);

                context.startActivity(intent);

                found = true;
                break;
            }
        }

        if (!found) {
            // Uses a fresh intent without the flags above; if nothing can view the web URI either,
            // startActivity throws ActivityNotFoundException.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUriPrefix + packageId)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to AdManager.onActivityResult, and super is not called.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }
}
