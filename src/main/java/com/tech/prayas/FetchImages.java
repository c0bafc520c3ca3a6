/*
 * The constructor sends the instruction and section requests at once, and the section reply adds
 * two more requests per section through getSection, so the work grows while it runs. Every reply
 * passes through get, which stores it through its Reply and counts a step. When the last awaited
 * reply lands, get starts one image download per collected URL. Each image's result comes back
 * through loadedComplete. finishIfDone reports success only when no reply is pending and every
 * counted step is done, while fail stops the downloader and reports once.
 */
package com.tech.prayas;

import android.content.Context;

import com.tech.imageLoder.ImageDownLoader;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.restapi.RestApiController;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Downloads a whole test for offline use as soon as it is created: its instructions (test file
 * testId + "Instr"), its sections ("Section" + testId), each section's questions (testId +
 * sectionId) and the images of its sections (the test's folder of ImageDownLoader), where
 * TestInstruction_Activity and Online_ExamActivity read them. Once all is stored, the version is
 * kept under "Version" + testId in the "TestQuestions" preferences, which TestList compares with
 * the listed version, and onSuccess follows; the first failure ends the download with onError.
 */
public class FetchImages implements ImageLoadedComplete {

    private static final String API = "http://api.examservice.example/api/";

    private final Context context;
    private final String testId;
    private final String version;
    private final String query;
    private final IResponseListener listener;
    private final ImageDownLoader downLoader;
    private final ArrayList<String> imageList = new ArrayList<>();
    /** Steps known so far (replies and images), steps done, replies still awaited. */
    private int steps = 2, done, pending = 2;
    /**
     * Once set, later replies and image results are ignored.
     */
    private boolean failed;

    private interface Reply {
        void onReply(JSONArray response) throws Exception;
    }

    public FetchImages(Context context, final String testId, String studentId, String version, IResponseListener listener) {
        this.context = context;
        this.testId = testId.trim();
        this.version = version;
        this.listener = listener;
        // Carries the test and student ids to every request of the test.
        this.query = "?PartnerId=YOUR_PARTNER_ID&TestID=" + this.testId + "&StudentId=" + studentId;
        downLoader = new ImageDownLoader(context, this, true, this.testId);
        get("GetTestInstruction" + query, new Reply() {
            public void onReply(JSONArray response) {
                CommonUtils.setTestFileData(FetchImages.this.context, FetchImages.this.testId + "Instr", response.toString());
            }
        });
        get("GetTestSection" + query, new Reply() {
            public void onReply(JSONArray response) throws Exception {
                CommonUtils.setTestFileData(FetchImages.this.context, "Section" + FetchImages.this.testId, response.toString());
                for (int i = 0; i < response.length(); i++) {
                    // Each section object's ID names its questions file and its image list.
                    getSection(response.getJSONObject(i).getString("ID"));
                }
            }
        });
    }

    private void getSection(final String sectionId) {
        // getSection runs inside the section reply, before that reply's own --pending, so pending
        // cannot reach zero while section requests are still unsent.
        steps += 2;
        pending += 2;
        get("GetQuestionsBySectionId" + query + "&SectionId=" + sectionId, new Reply() {
            public void onReply(JSONArray response) {
                CommonUtils.setTestFileData(context, testId + sectionId, response.toString());
            }
        });
        get("GetImageUrlBySectionId?PartnerId=YOUR_PARTNER_ID&SectionId=" + sectionId, new Reply() {
            public void onReply(JSONArray response) throws Exception {
                for (int i = 0; i < response.length(); i++) {
                    // URLs of all sections gather here; no download starts until every reply is
                    // in.
                    imageList.add(response.getJSONObject(i).getString("ImgUrl"));
                }
            }
        });
    }

    private void get(String method, final Reply reply) {
        RestApiController.getInstance(context).get(API + method, new com.tech.restapi.IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                if (failed) {
                    return;
                }
                try {
                    // A storing or JSON failure in the Reply ends the whole download.
                    reply.onReply(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    fail();
                    return;
                }
                stepDone();
                if (--pending == 0) {
                    // Images join the step count only now, when the list is complete. With no
                    // images, done already equals steps and finishIfDone succeeds right here.
                    steps += imageList.size();
                    for (String url : imageList) {
                        downLoader.downloadImage(url, testId);
                    }
                    finishIfDone();
                }
            }

            @Override
            public void onErrorResponse(String messageToShow) {
                fail();
            }
        });
    }

    @Override
    public void loadedComplete(String url) {
        if (failed) {
            return;
        }
        // "NA" marks a failed image, which fails the whole test.
        if (url.equals("NA")) {
            fail();
            return;
        }
        stepDone();
        finishIfDone();
    }

    private void stepDone() {
        done++;
        // The percentage is of the steps known so far. Example: the instruction reply first gives
        // 1 of 2, 50; a section reply listing 3 sections then gives 2 of 8, 25.
        listener.progressUpdate(done * 100f / steps);
    }

    private void finishIfDone() {
        // The version is written only here, after every reply and image has been counted.
        if (pending == 0 && done == steps) {
            context.getSharedPreferences("TestQuestions", Context.MODE_PRIVATE).edit()
                    .putString("Version" + testId, version).apply();
            listener.onSuccess(testId);
        }
    }

    private void fail() {
        // Several requests or images can fail, but onError is sent once.
        if (!failed) {
            failed = true;
            // Downloads still queued are dropped, and their results are not delivered.
            downLoader.stopdownDownloading();
            listener.onError(testId);
        }
    }
}
