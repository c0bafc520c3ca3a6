package com.tech.restapi;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalvitec.Activity.MainApplication;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * This is a Singleton class dealing with all the Rest API calls (GET & POST).
 * The internal workings of the class are handled with Volley.
 * <b>JsonObjectRequest</b> and <b>JsonArrayRequest</b> are used for the Request.
 */
public class RestApiController {


    private static RestApiController restApiController;
    private WeakReference<Context> context;
    /**
     * The RequestQueue is responsible for maintaining a queue for all the request and sending them to the server.
     */
    private RequestQueue requestQueue;

    /**
     * Constructor for the private {@link RestApiController} Class.
     *
     * @param context - Parent context from which it is being called.
     */
    private RestApiController(Context context) {
        // The context is held weakly, so this long-lived singleton does not by itself keep that
        // context alive.
        this.context = new WeakReference<Context>(context);
        // Every request from this class goes through the one queue owned by MainApplication.
        requestQueue = MainApplication.getInstance().getRequestQueue();


    }

    /**
     * @param contextP - Context of the parent.
     * @return RestApiController - Singleton object for RestApiController class.
     */
    public static RestApiController getInstance(Context contextP) {
        // Only the first call creates the instance; later calls return it unchanged, and their
        // contextP argument is ignored.
        if (restApiController == null) {
            restApiController = new RestApiController(contextP);
        }
        return restApiController;
    }

    /**
     * @param contextP             - Context from where the method is being called.
     * @param requestUrl           - URL to conduct request on.
     * @param iResponseListener    - {@link IResponseListener Listener} for returning the JSONArray to callback methods.
     */
    public void get(Context contextP, String requestUrl, final IResponseListener iResponseListener) {

        // If building the dialog or the request throws, the listener's onErrorResponse gets the
        // exception's text.
        try {
            // The dialog is built from the caller's context, not the stored one, so it appears
            // over whichever screen made this call.
            final android.app.ProgressDialog dialog = new android.app.ProgressDialog(contextP);

            dialog.setMessage("Please wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(requestUrl, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // Anything the listener throws is caught here and dropped, so it never reaches
                    // Volley's delivery code.
                    try {

                        System.out.println("OUTPUT  :              " + response.toString());
                        // The dialog is dismissed before the listener runs, so the listener can
                        // open its own UI or leave the screen without the dialog staying behind.
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        iResponseListener.onSuccessResponse(response);
                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        System.out.println("error" + error);
                        error.printStackTrace();
                        // Network, server, time-out and authentication failures reach the listener
                        // as the fixed text "Network Error". Other errors, such as parse errors,
                        // pass on whatever message the VolleyError carries.
                        if (error instanceof NetworkError || error instanceof ServerError || error instanceof TimeoutError || error instanceof AuthFailureError) {
                            iResponseListener.onErrorResponse("Network Error");
                        } else {
                            iResponseListener.onErrorResponse(error.getMessage());
                        }

                    } catch (Exception e) {
                    }
                }
            });
            // With caching off, each call goes to the network and never gets a stored earlier
            // response.
            jsonArrayRequest.setShouldCache(false);
            requestQueue.add(jsonArrayRequest);
        } catch (Exception e) {
            iResponseListener.onErrorResponse(e.toString());
        }


    }


    /**
     * @param contextP             - Context from where the method is being called.
     * @param requestUrl           - URL to conduct request on.
     * @param iResponseListener    - {@link IResponseListener Listener} for returning the JSONArray to callback methods.
     * @param showDialog           - showDialog if true else false.
     */
    public void get(Context contextP, String requestUrl, final IResponseListener iResponseListener, boolean showDialog) {

        try {
            // The dialog is always created but shown only when the flag is true. The isShowing
            // checks below make dismissing it harmless when it was never shown.
            final android.app.ProgressDialog dialog = new android.app.ProgressDialog(contextP);
            if (showDialog) {
                dialog.setMessage("Please wait...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            // This overload also logs the URL; otherwise it behaves like the three-argument get.
            System.out.println("request =========== " + requestUrl);
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(requestUrl, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    try {

                        System.out.println("OUTPUT  :              " + response.toString());
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        iResponseListener.onSuccessResponse(response);
                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        error.printStackTrace();
                        if (error instanceof NetworkError || error instanceof ServerError || error instanceof TimeoutError || error instanceof AuthFailureError) {
                            iResponseListener.onErrorResponse("Network Error");
                        } else {
                            iResponseListener.onErrorResponse(error.getMessage());
                        }

                    } catch (Exception e) {
                    }
                }
            });
            jsonArrayRequest.setShouldCache(false);
            requestQueue.add(jsonArrayRequest);
        } catch (Exception e) {
            iResponseListener.onErrorResponse(e.toString());
        }


    }



    /**
     * @param contextP         - Context from where the method is being called.
     * @param url              - URL to conduct request on.
     * @param param            - Parameters to be passed in the Post method call.
     * @param iResponseListener - {@link IResponsePostListener Listener} for returning the JSONObject to callback methods.
     */
    public void postJson(Context contextP, String url, Map<String, Object> param, final IResponsePostListener iResponseListener) {
        try {

            final android.app.ProgressDialog dialog = new android.app.ProgressDialog(contextP);

            dialog.setMessage("Please wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The map becomes the JSON body of the POST. The reply must be a JSON object, or the
            // error listener runs.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(param), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("RestApiController.onResponse" + response.toString());
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        iResponseListener.onSuccessResponse(response);
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        System.out.println("RestApiController.onResponse" + error.toString());
                        // Unlike get, this passes the raw error message without turning network or
                        // server failures into "Network Error".
                        iResponseListener.onErrorResponse(error.getMessage());

                    } catch (Exception e) {

                    }
                }
            });
            jsonObjectRequest.setShouldCache(false);
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            iResponseListener.onErrorResponse(e.toString());
        }


    }
    /**
     * This overload shows no dialog and needs no context, so it can be called from places with no
     * screen.
     */
    public void postJson(String url, Map<String, Object> param, final IResponsePostListener iResponseListener) {

        try {

                System.out.println("request =========== " + url);
                // A null map throws here, and the outer catch ends the call without calling either
                // listener method.
                System.out.println("POSTMAP = " + param.toString());
                System.out.println("RestApiController.onResponse   " + new JSONObject(param));
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(param), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("RestApiController.onResponse" + response.toString());

                            // No dialog is involved, so the listener is called straight after
                            // logging.
                            iResponseListener.onSuccessResponse(response);


                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        System.out.println("RestApiController.onResponse" + error.toString());
                        // This error path has no try, so an exception thrown by the listener is
                        // not caught here.
                        iResponseListener.onErrorResponse(error.getMessage());


                    }
                });
                jsonObjectRequest.setShouldCache(false);
                requestQueue.add(jsonObjectRequest);
            } catch(Exception e){
            }


    }
    /**
     * There is no try block in this method, so a null map or a failure while building the request
     * is thrown to the caller.
     */
    public void postJsonwithoutloader(String url, Map<String, Object> param, final IResponsePostListener iResponseListener) {

            System.out.println("RestApiController.onResponse   " + new JSONObject(param));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(param), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                        System.out.println("RestApiController.onResponse" + response.toString());

                        iResponseListener.onSuccessResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                        // The error is passed on without logging and without mapping to "Network
                        // Error".
                        iResponseListener.onErrorResponse(error.getMessage());


                }
            });
            jsonObjectRequest.setShouldCache(false);
            requestQueue.add(jsonObjectRequest);
    }

    /**
     * This sends a JSON object as the POST body but expects a JSON array in reply, so it reports
     * through IResponseListener.
     */
    public void post(String url, Map<String, Object> param, final IResponseListener iResponseListener) {

            System.out.print("Map"+param.toString());
            System.out.println("RestApiController.onResponse   " + new JSONObject(param));
            // The map is turned into the JSON request body once, when the request is built.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST ,url, new JSONObject(param),new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    System.out.println("RestApiController.onResponse" + response.toString());

                    iResponseListener.onSuccessResponse(response);


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {


                    // The listener receives the raw message of whatever error Volley reports.
                    iResponseListener.onErrorResponse(e.getMessage());


                }
            });
            jsonArrayRequest.setShouldCache(false);
            requestQueue.add(jsonArrayRequest);

    }

    /**
     * This get shows no dialog and needs no context. Its error handling matches the dialog
     * versions: network, server, time-out and authentication failures become "Network Error".
     */
    public void get(String url, final IResponseListener iResponseListener) {


            System.out.println("request =========== " + url);

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    System.out.println("OUTPUT  :              " + response.toString());
                    iResponseListener.onSuccessResponse(response);


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {

                    System.out.println("error" + e);
                    e.printStackTrace();
                    if (e instanceof NetworkError || e instanceof ServerError || e instanceof TimeoutError || e instanceof AuthFailureError) {
                        iResponseListener.onErrorResponse("Network Error");
                    } else {
                        iResponseListener.onErrorResponse(e.getMessage());
                    }

                }
            });
            // Caching is off here as well, so every GET always goes to the network.
            jsonArrayRequest.setShouldCache(false);
            requestQueue.add(jsonArrayRequest);
    }


}
