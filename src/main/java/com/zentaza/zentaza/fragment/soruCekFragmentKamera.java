/*
 * Lets the user photograph a question with the camera or pick one from the gallery, crop it, and
 * upload the cropped image to a server. Both sources end in kirpma_alaniac, which swaps the camera
 * panel for the crop panel. The confirm button then crops, scales and JPEG-encodes the image,
 * Base64-encodes it and posts it as a form, and a dialog shows the reply. The views and the
 * authToken and udid fields are set in onActivityCreated, before onResume first opens the camera.
 * Only one of kamera_alanim_rel and kirpma_alanim_rel is meant to be visible at a time.
 */
package com.zentaza.zentaza.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zentaza.zentaza.Constants;
import com.zentaza.zentaza.Helper;
import com.zentaza.zentaza.MainActivity;
import com.zentaza.zentaza.R;
import com.zentaza.zentaza.kutuphaneler.bridge.Bridge;
import com.zentaza.zentaza.kutuphaneler.bridge.BridgeException;
import com.zentaza.zentaza.kutuphaneler.bridge.Callback;
import com.zentaza.zentaza.kutuphaneler.bridge.Form;
import com.zentaza.zentaza.kutuphaneler.bridge.Request;
import com.zentaza.zentaza.kutuphaneler.bridge.Response;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.PictureResult;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class soruCekFragmentKamera extends Fragment {

    /**
     * Live preview; it is opened, closed and destroyed along with the fragment lifecycle and the
     * two panels.
     */
    CameraView camera_cek_v3;
    /**
     * Holds the image being cropped; getCroppedImage on it gives the bitmap that is uploaded.
     */
    CropImageView soru_kirpma_ekrani_v3;
    /**
     * kamera_alanim_rel and kirpma_alanim_rel are the two panels swapped between capture and crop
     * modes.
     */
    RelativeLayout flash_ac_btn_v3,kamera_alanim_rel,kirpma_alanim_rel;
    Button fotocek_btn_v3;

    ImageView iptal_et_btn_kirpma_v3,kirpmaonayla_btn_v3,galeridensecicn;

    /**
     * Both are read once in onActivityCreated and sent as form fields with each upload.
     */
    String authToken,udid;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root=inflater.inflate(R.layout.soru_cek_kamera_fragment,container,false);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The upload callback uses the token and device id captured here, not values read at send
        // time.
        authToken= Helper.getUserInformation(getActivity()).getAuth();
        udid= Helper.getDeviceId(getActivity());
        // Sets the title through a static view on MainActivity, so that activity must have created
        // it already.
        MainActivity.actionBarTitle.setText("Yeni Soru Çek");


        soru_kirpma_ekrani_v3=getView().findViewById(R.id.soru_kirpma_ekrani_v3);
        galeridensecicn=getView().findViewById(R.id.galeridensecicn);
        flash_ac_btn_v3=getView().findViewById(R.id.flash_ac_btn_v3);
        fotocek_btn_v3=getView().findViewById(R.id.fotocek_btn_v3);
        camera_cek_v3=getView().findViewById(R.id.camera_cek_v3);
        iptal_et_btn_kirpma_v3=getView().findViewById(R.id.iptal_et_btn_kirpma_v3);
        kirpmaonayla_btn_v3=getView().findViewById(R.id.kirpmaonayla_btn_v3);
        kamera_alanim_rel=getView().findViewById(R.id.kamera_alanim_rel);
        kirpma_alanim_rel=getView().findViewById(R.id.kirpma_alanim_rel);

        galeridensecicn.setOnClickListener(view -> {
            Intent intent= new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The request code 1254 is what onActivityResult checks to recognise the gallery
            // result.
            startActivityForResult(Intent.createChooser(intent,"Resim seçin"),1254);
        });
        iptal_et_btn_kirpma_v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling cropping returns to the camera panel and reopens the preview; the old
                // image stays in the crop view until a new one replaces it.
                kirpma_alanim_rel.setVisibility(View.GONE);
                kamera_alanim_rel.setVisibility(View.VISIBLE);
                camera_cek_v3.open();
            }
        });

        kirpmaonayla_btn_v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Non-cancelable, so the user cannot act until the server reply dismisses it.
                final ProgressDialog pdlg2 = new ProgressDialog(getActivity());
                pdlg2.setCancelable(false);
                pdlg2.setMessage("Yükleniyor...");
                pdlg2.show();
                // The Handler is made on the main thread, so cropping, scaling and encoding also
                // run there once the 250 ms have passed, after the progress dialog has been shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Boolean kucult=false;
                        Bitmap soruresim=soru_kirpma_ekrani_v3.getCroppedImage();

                        // Images wider than 1500px are scaled down, keeping the aspect ratio
                        int yukseklik=0;
                        if(soruresim.getWidth()>1500){
                            kucult=true;
                            // Example: a 3000x4000 crop gives oran 2.0 and yukseklik 2000, so the
                            // upload is 1500x2000; the int cast drops any fraction of the height.
                            float oran=(float) soruresim.getWidth()/1500;
                            Log.d("POSTSORU",""+oran);
                            yukseklik=(int) (soruresim.getHeight()/oran);
                        }
                        Bitmap snd;
                        if(kucult){
                            // The last argument turns off bilinear filtering for this resize.
                            snd = Bitmap.createScaledBitmap(soruresim, 1500, yukseklik, false);
                        }else{
                            snd=soruresim;
                        }
                        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                        // Quality 60 here is lower than the 80 used for camera captures; the
                        // request is only built and sent if compress reports success.
                        if(snd.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayBitmapStream)){

                            byte[] b = byteArrayBitmapStream.toByteArray();
                            // Base64.DEFAULT inserts line breaks in the output, and this string
                            // goes into the form as is.
                            String dk = Base64.encodeToString(b, Base64.DEFAULT);

                            // The subject id comes from default shared preferences under
                            // cozucudersid, with "0" when nothing is stored.
                            SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(getActivity());


                            // The form fields are action, authToken, udid, dersId and the Base64
                            // image under soru.
                            Form myform= new Form()
                                    .add("action","cozucugonder")
                                    .add("authToken",authToken)
                                    .add("udid",udid)
                                    .add("dersId",sp.getString("cozucudersid","0"))
                                    .add("soru",dk);

                            Bridge.post(Constants.BASE_URL_COZUCU).body(myform)
                                    .request(new Callback() {
                                        @Override
                                        public void response(Request request, Response response, BridgeException error) {
                                            // The progress dialog closes before the error check,
                                            // so a network error only prints a stack trace and
                                            // shows nothing to the user.
                                            pdlg2.dismiss();
                                            if(error!=null){
                                                error.printStackTrace();
                                                return;
                                            }
                                            String sonuc=response.asString();
                                            Log.d("POSTSORU",""+sonuc);

                                            try {
                                                // A body that is not JSON, or lacks status or
                                                // data.soruId, throws JSONException and goes to the
                                                // catch below, which shows no dialog.
                                                JSONObject sonuclar=new JSONObject(sonuc);

                                                // Any false status leads to the insufficient-credit
                                                // dialog; the reply is not checked further to tell
                                                // causes apart.
                                                if(sonuclar.getBoolean("status")==true){
                                                    JSONObject dataobject=sonuclar.getJSONObject("data");
                                                    Log.d("POSTSORU",dataobject.getString("soruId"));
                                                    PrettyDialog pDialog = new PrettyDialog(getActivity());
                                                    pDialog.setTitle("Başarılı")
                                                            .setIcon(R.drawable.pdlg_icon_info)
                                                            .setIconTint(R.color.pdlg_color_blue)
                                                            .setMessage("Soru başarıyla gönderildi. Cevaplandıktan sonra size bilgi vereceğiz.")
                                                            .addButton("Tamam", R.color.pdlg_color_white, R.color.pdlg_color_blue, new PrettyDialogCallback() {
                                                                @Override
                                                                public void onClick() {
                                                                    pDialog.dismiss();

                                                                    // Hands navigation to MainActivity.displayView with
                                                                    // -19, the same call the failure dialog's button
                                                                    // makes.
                                                                    MainActivity.displayView(-19);

                                                                }
                                                            }).addButton("Yeni soru çek", R.color.pdlg_color_white, R.color.pdlg_color_red, new PrettyDialogCallback() {
                                                                @Override
                                                                public void onClick() {
                                                                    pDialog.dismiss();

                                                                    // Same reset as the crop cancel button: back to the
                                                                    // camera panel with the preview reopened for another
                                                                    // capture.
                                                                    kirpma_alanim_rel.setVisibility(View.GONE);
                                                                    kamera_alanim_rel.setVisibility(View.VISIBLE);
                                                                    camera_cek_v3.open();
                                                                }
                                                            }).show();

                                                    // Applied after show; with it, the dialog can only
                                                    // be closed through its buttons.
                                                    pDialog.setCancelable(false);
                                                }else{


                                                    PrettyDialog pDialog = new PrettyDialog(getActivity());
                                                    pDialog.setTitle("Uyarı")
                                                            .setIcon(R.drawable.pdlg_icon_info)
                                                            .setIconTint(R.color.pdlg_color_red)
                                                            .setMessage("Yetersiz kredi. Lütfen kredi yükleyiniz.")
                                                            .addButton("Tamam", R.color.pdlg_color_white, R.color.pdlg_color_red, new PrettyDialogCallback() {
                                                                @Override
                                                                public void onClick() {
                                                                    pDialog.dismiss();

                                                                    // Both outcomes end in this same displayView call
                                                                    // when the user confirms.
                                                                    MainActivity.displayView(-19);
                                                                }
                                                            }).show();

                                                    pDialog.setCancelable(false);

                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                // Logs only the exception message; the stack trace
                                                // is printed just above.
                                                Log.d("POSTSORU",e.getLocalizedMessage());
                                            }

                                        }
                                    });

                        }
                    }
                }, 250);

            }
        });

        camera_cek_v3.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                // The preview is closed and hidden as soon as the shot is delivered, before the
                // bitmap is decoded.
                camera_cek_v3.close();
                kamera_alanim_rel.setVisibility(View.GONE);
                // When a picture is taken, the given PictureResult will
                // contain the picture data on demand, and other info.
                final ProgressDialog pdlg = new ProgressDialog(getActivity());
                // Stays up while toBitmap decodes the capture asynchronously.
                pdlg.setCancelable(false);
                pdlg.setMessage("Yükleniyor...");
                pdlg.show();
                result.toBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(@Nullable Bitmap soruresim) {

                        // If decoding fails, the camera panel comes back and the preview reopens
                        // so the user can shoot again.
                        if(soruresim==null){
                            pdlg.dismiss();
                            kamera_alanim_rel.setVisibility(View.VISIBLE);
                            camera_cek_v3.open();
                            return;
                        }
                        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                        // The capture is JPEG-encoded at quality 80 and decoded back, so the crop
                        // view receives the re-encoded bitmap rather than the raw decode.
                        if(soruresim.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayBitmapStream)){

                            pdlg.dismiss();
                            byte[] b = byteArrayBitmapStream.toByteArray();
                            Bitmap snd;
                            // decodeByteArray returns a new mutable-agnostic bitmap built from
                            // those JPEG bytes; this is the image passed on to cropping.
                            snd= BitmapFactory.decodeByteArray(b, 0, b.length);

                            kirpma_alaniac(snd);

                        }
                    }
                });
            }
        });


        flash_ac_btn_v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles only between OFF and TORCH; any mode other than OFF switches to OFF.
                if(camera_cek_v3.getFlash()== Flash.OFF){
                    camera_cek_v3.setFlash(Flash.TORCH);
                }else{
                    camera_cek_v3.setFlash(Flash.OFF);
                }

            }
        });
        fotocek_btn_v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The result arrives asynchronously in the onPictureTaken listener registered
                // above.
                camera_cek_v3.takePicture();

            }
        });

    }

    /**
     * Shared end point of the camera and gallery paths: shows the crop panel with the image at
     * once, then after 350 ms closes the camera, hides its panel and shows a crop hint dialog.
     */
    public void kirpma_alaniac(Bitmap userimg) {
        kirpma_alanim_rel.setVisibility(View.VISIBLE);
        soru_kirpma_ekrani_v3.setImageBitmap(userimg);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // On the camera path this repeats the close done in onPictureTaken; on the gallery
                // path it is where the preview is stopped and its panel hidden.
                camera_cek_v3.close();
                kamera_alanim_rel.setVisibility(View.GONE);


                PrettyDialog pDialog = new PrettyDialog(getActivity());
                pDialog.setTitle("")
                        .setIcon(R.drawable.pdlg_icon_info)
                        .setIconTint(R.color.pdlg_color_blue)
                        .setMessage("Lütfen kırpma aracı ile fotoğraftaki soru alanını belirleyiniz.")
                        .addButton("Tamam", R.color.pdlg_color_white, R.color.pdlg_color_blue, new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                pDialog.dismiss();

                            }
                        }).show();


            }
        }, 350);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The camera opens on resume and closes on pause; destroy releases it for good when the
        // fragment ends.
        camera_cek_v3.open();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the fragment is not in the foreground; onResume reopens it.
        camera_cek_v3.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Final release; the view is not opened again after this.
        camera_cek_v3.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the gallery chooser's request code with a successful result is handled; cancelled
        // picks are ignored.
        if(requestCode == 1254 && resultCode==Activity.RESULT_OK){
            Uri imageUri= null;
            try {
                imageUri = data.getData();
                // Reads the chosen content through the content resolver, since the returned value
                // is a content Uri rather than a file path.
                InputStream imageStream = getActivity().getContentResolver().openInputStream(imageUri);
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                // The stream is closed once decoding has read it; an IOException from opening or
                // closing is only printed.
                imageStream.close();

                // A gallery image goes straight to cropping without the JPEG round trip used for
                // camera captures.
                kirpma_alaniac(selectedImage);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
