/*
 * Wraps server endpoints as static methods that each take a ProductID and ProvinceID, turn them
 * into a common map with RequestEntityBuilder.buildCommonData, and send a GET, POST, PUT or DELETE
 * through HttpComponent. The avatar upload goes through UploadFile instead. Each reply reaches an
 * anonymous handler with two outcomes. A transport failure goes straight to the caller's
 * ResponseMoldel.onFailure with a code and the shared network-error text. A received body goes to
 * an anonymous ResultParser, whose success, failure and token-failure hooks forward to the
 * matching ResponseMoldel callback. On success the data string is either passed on unchanged or
 * mapped into a model class with the shared Gson instance. init must run first, because it loads
 * the error text that every transport failure reports.
 */
package com.torsarex.myapplication;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.torsarex.myapplication.model.ExamAnswerSheetItem;
import com.torsarex.myapplication.model.ExamCar;
import com.torsarex.myapplication.model.ListCollections;
import com.torsarex.myapplication.model.ListExamGroup;
import com.torsarex.myapplication.model.ListMessages;
import com.torsarex.myapplication.model.ListNotes;
import com.torsarex.myapplication.model.ListProblems;
import com.torsarex.myapplication.model.ListProvinceInfo;
import com.torsarex.myapplication.model.ListRankItemInfoModel;
import com.torsarex.myapplication.model.ListSoftInfoModel;
import com.torsarex.myapplication.model.ListStudyRecord;
import com.torsarex.myapplication.model.ListUserSummaryModel;
import com.torsarex.myapplication.model.ListVersionInfoModel;
import com.torsarex.myapplication.model.OneProblem;
import com.torsarex.myapplication.model.OneQuestionInfo;
import com.torsarex.myapplication.model.ProductModel;
import com.torsarex.myapplication.model.QuestionTemplate;
import com.torsarex.myapplication.model.Results;
import com.torsarex.myapplication.model.SubjectsModel;
import com.torsarex.myapplication.model.UserInfoAndJiami;
import com.torsarex.myapplication.net.HttpComponent;
import com.torsarex.myapplication.net.HttpResponseHandler;
import com.torsarex.myapplication.net.RequestEntityBuilder;
import com.torsarex.myapplication.net.UploadFile;
import com.torsarex.myapplication.net.data.ResultParser;
import com.torsarex.myapplication.wdtk.R;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class RequestApi {
    /**
     * One Gson instance is shared by every success callback that maps a data string into a model
     * class; it holds no per-request state here, so the same object serves all requests.
     */
    private static Gson gson = new Gson();
    /**
     * Localized text that every transport-level failure hands to onFailure in place of any message
     * from the network layer. It stays null until init runs, so a failure reported before then
     * carries a null message.
     */
    private static String strErrorMsg;
    /**
     * Kept only so init can read the string resource; no request method reads it.
     */
    private static Context mContext;


    /**
     * Fills strErrorMsg from the given context. A null context throws NullPointerException at
     * getString. A second call replaces both the stored context and the cached text.
     */
    public static void init(Context context) {
        mContext = context;
        // The text is read once and cached, so a resource change is seen only after init is called
        // again.
        strErrorMsg = mContext.getString(R.string.net_error);
    }
    /**
     * Callback contract for the request methods. T is the model type a method produces, or String
     * where the data is forwarded unparsed. The three methods separate success, failure with a
     * code and message, and token failure, so a caller that ignores one of them loses that
     * outcome.
     */
    public  interface  ResponseMoldel<T>{
        void onSuccess(T model);
        /**
         * code has three sources in this class: the status from HttpComponent on transport
         * failure, the value ResultParser supplies on a failed body, or -1 from updateHeadImg when
         * UploadFile fails. message is either strErrorMsg or the text ResultParser supplies.
         */
        void onFailure(int code,String message);
        /**
         * Raised when ResultParser signals a token failure; it carries no code or message, so the
         * caller's handling here has to rely on the call alone.
         */
        void onTokenFail();
    }

    public static void appAddRescueList(String ID, final ResponseMoldel<String> responseModel) {

    }

    /**
     * 获得所有项目列表
     */
    public static void getProject(String ProductID, String ProvinceID, final ResponseMoldel<ProductModel> responseModel) {
        // buildCommonData turns ProductID and ProvinceID into the map passed in the header slot of
        // the HttpComponent call. Every method that sends through HttpComponent starts the same
        // way, so a change to how requests identify the app belongs in that builder rather than in
        // each method.
        Map<String, String> header = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // A GET with no query string. The anonymous HttpResponseHandler splits the outcome into a
        // body that arrived (onSuccess) and a transport failure that has only a status code
        // (onFailure). Each HttpComponent call below repeats this two-level shape.
        HttpComponent.get("http://exambank.example/kaoyanapi/KaoYan/Projects", header, new HttpResponseHandler() {
            // content is the whole response body as text. No status field is inspected in this
            // class, so deciding success or failure inside a received body is left entirely to
            // ResultParser.
            public void onSuccess(String content) {
                // The received body goes to an anonymous ResultParser, which is created and not
                // stored. Its three overrides are this method's only route from that body to
                // responseModel.
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        // data is the payload string that ResultParser passes in, mapped here into
                        // ProductModel. A JsonSyntaxException from malformed data is not caught in
                        // this callback.
                        final ProductModel model = gson.fromJson(data, ProductModel.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // A failure reported inside a received body. code and message are the
                        // values ResultParser supplies, not the HTTP status, so callers see that
                        // text rather than strErrorMsg.
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        // Token failure is kept apart from onFailure, so the caller can handle it
                        // differently from ordinary errors.
                        responseModel.onTokenFail();
                    }
                };

            }

            @Override
            public void onFailure(int statusCode) {
                // Transport failure: only the status code is known, so the cached strErrorMsg
                // fills in the message. Every HttpComponent handler in this class pairs its code
                // with this same text.
                responseModel.onFailure(statusCode, strErrorMsg);
            }
        });
    }

    /**
     * 获得科目列表
     */

    public static void getSubjects(String ProductID, String ProvinceID, final ResponseMoldel<SubjectsModel> responseModel) {
        // Same common data as getProject. The only differences are the Subjects path and the
        // SubjectsModel result.
        Map<String, String> header = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);

        HttpComponent.get("http://exambank.example/kaoyanapi/KaoYan/Subjects", header, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        // Gson maps data onto SubjectsModel's fields by name. If data is a JSON
                        // array rather than an object, it cannot fill this class and throws, so
                        // the model must match the payload's outer shape.
                        final SubjectsModel model = gson.fromJson(data, SubjectsModel.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };

            }

            @Override
            public void onFailure(int statusCode) {
                // statusCode reaches the caller unchanged; which values it can take is decided by
                // HttpComponent.
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /**
     * Loads a QuestionTemplate chosen by ChapterID and GroupIndex. The same model is returned by
     * getCuoti, getSearch and getExam, so a change to that class affects all four methods.
     */
    public static void getQuestionTemplate(String ProductID, String ProvinceID, String ChapterID, String GroupIndex, final ResponseMoldel<QuestionTemplate> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);

        // ChapterID is appended right after QT with no separator, and neither value is
        // URL-encoded. ChapterID "15" with GroupIndex "2" gives the path
        // Questions/QT15?GroupIndex=2. A null GroupIndex becomes the literal text null through
        // string concatenation.
        HttpComponent.get("http://exambank.example/kaoyanapi/Questions/QT" + ChapterID + "?GroupIndex=" + GroupIndex, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        final QuestionTemplate model = gson.fromJson(data, QuestionTemplate.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }


    /*修改用户信息*/
    public static void saveUserInfo(String ProductID, String ProvinceID, String RandomCode, String RandomCodeID, String UserNick, String Gender, String Email, String Mobile, String ExamAreaID, String ExamAreaName, final ResponseMoldel<String> responseModel) {
        // params is the common header map; the profile fields travel separately in body.
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // All eight profile values, including RandomCode and RandomCodeID, are handed to the
        // builder in this order. Every argument is a String, so a swapped pair would still
        // compile; the builder's parameter order must match this call.
        Map<String, String> body = RequestEntityBuilder.saveUserInfo(RandomCode,RandomCodeID,UserNick,Gender,Email,Mobile,ExamAreaID,ExamAreaName);
        // HttpComponent.put takes the body before the header map, the reverse of the order they
        // are built in above. The post and delete calls below use the same body-then-header order.
        HttpComponent.put("http://exambank.example/kaoyanapi/Customer/Info",body,params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {

                        // The data string is forwarded unparsed, so the caller receives exactly
                        // what ResultParser passed in, with no model mapping.
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }


    /*获取报考地*/
    public static void getBaokaodi(String ProductID, String ProvinceID, String LastModifyDate, final ResponseMoldel<ListProvinceInfo> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);

        // LastModifyDate is appended as a query value exactly as given, so "0" yields
        // ExamAreas?LastModifyDate=0. The method does not interpret the value itself.
        HttpComponent.get("http://exambank.example/kaoyanapi/ExamAreas?LastModifyDate=" + LastModifyDate, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        final ListProvinceInfo model = gson.fromJson(data, ListProvinceInfo.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /*修改手机号*/
    public static void updatePhone(String ProductID, String ProvinceID, String RandomCode, String RandomCodeID, String Mobile, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // Three values go into the body, in builder order RandomCode, RandomCodeID, Mobile. The
        // new Mobile is not checked here.
        Map<String, String> body = RequestEntityBuilder.updatePhone(RandomCode,RandomCodeID,Mobile);
        // PUT to user/Mobile, with a lowercase user segment where most paths here use User. The
        // path is sent exactly as written, so keep its case when editing.
        HttpComponent.put("http://exambank.example/kaoyanapi/user/Mobile",body, params,new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /*收藏列表*/
    public static void getCollections(String ProductID, String ProvinceID, String PageIndex, final ResponseMoldel<ListCollections> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // PageIndex is sent as text with no range check here. The same query name appears in
        // getProblems, getMessages, getNotes, getSearch and getZhenti, whereas getStudyRecord
        // pages by LastID.
        HttpComponent.get("http://exambank.example/kaoyanapi/User/Collections?PageIndex=" + PageIndex, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        final ListCollections model = gson.fromJson(data, ListCollections.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /*添加收藏*/
    public static void addCollection(String ProductID, String ProvinceID, String QuestionID, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // The body carries only QuestionID, built by RequestEntityBuilder.addCollection; the
        // header map stays the common one.
        Map<String, String> body = RequestEntityBuilder.addCollection(QuestionID);
        // POST to the singular Collection path. The plural Collections path is read by
        // getCollections and deleted by cleanAllCollection, and one entry is deleted by appending
        // an ID.
        HttpComponent.post("http://exambank.example/kaoyanapi/User/Collection", body, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /*删除其中一个收藏*/
    public static void deleteCollection(String ProductID, String ProvinceID, String ID, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // buildMap supplies the body and nothing is added to it here, because the target is named
        // in the path instead.
        Map<String, String> body = RequestEntityBuilder.buildMap();
        // ID is appended after Collection/ as given, so ID "42" yields User/Collection/42. A value
        // containing a slash would change the path depth.
        HttpComponent.delete("http://exambank.example/kaoyanapi/User/Collection/" + ID, body, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /*清空收藏*/
    public static void cleanAllCollection(String ProductID, String ProvinceID, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        Map<String, String> body = RequestEntityBuilder.buildMap();
        // Differs from deleteCollection only in its path: the plural Collections, with no ID
        // appended.
        HttpComponent.delete("http://exambank.example/kaoyanapi/User/Collections", body, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /*获取题目详情*/
    public static void getOneTiDetail(String ProductID, String ProvinceID, String QuestionID, final ResponseMoldel<OneQuestionInfo> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // QuestionID forms the last path segment under the singular Question, as opposed to the
        // plural Questions used by the template, search and exam loaders.
        HttpComponent.get("http://exambank.example/kaoyanapi/Question/" + QuestionID, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        final OneQuestionInfo model = gson.fromJson(data, OneQuestionInfo.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }


    /*新增提问*/
    public static void addProblem(String ProductID, String ProvinceID, String QuestionID, String QuestionContent, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // QuestionID and QuestionContent become the body, in that order. QuestionContent is passed
        // to the builder unchanged, with no length or emptiness check here.
        Map<String, String> body = RequestEntityBuilder.addProblem(QuestionID,QuestionContent);
        // POST to the singular User/Problem path. getProblems reads the plural User/Problems, and
        // getProblemDetail reads User/Problem with an ID appended.
        HttpComponent.post("http://exambank.example/kaoyanapi/User/Problem", body,params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /*提问列表*/
    public static void getProblems(String ProductID, String ProvinceID, String PageIndex, final ResponseMoldel<ListProblems> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // Paged by page number like getCollections: PageIndex "1" gives User/Problems?PageIndex=1,
        // and the reply is mapped into ListProblems.
        HttpComponent.get("http://exambank.example/kaoyanapi/User/Problems?PageIndex=" + PageIndex, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        final ListProblems model = gson.fromJson(data, ListProblems.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /*提问详情*/
    public static void getProblemDetail(String ProductID, String ProvinceID, String ID, final ResponseMoldel<OneProblem> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // ID is appended after Problem/, the same singular path that addProblem posts to without a
        // suffix.
        HttpComponent.get("http://exambank.example/kaoyanapi/User/Problem/" + ID, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        final OneProblem model = gson.fromJson(data, OneProblem.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }


    /*消息列表*/
    public static void getMessages(String ProductID, String ProvinceID, String PageIndex, final ResponseMoldel<ListMessages> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // Reads one page of the plural Messages path. deleteMessage, cleanAllMessage and
        // putMessageIsRead act on related paths: singular Message plus ID, plural Messages, and
        // Message plus ID plus MarkRead.
        HttpComponent.get("http://exambank.example/kaoyanapi/User/Messages?PageIndex=" + PageIndex, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        final ListMessages model = gson.fromJson(data, ListMessages.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /*删除其中一个消息*/
    public static void deleteMessage(String ProductID, String ProvinceID, String ID, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        Map<String, String> body = RequestEntityBuilder.buildMap();
        // Singular Message plus ID names one entry in the path; cleanAllMessage uses the plural
        // path without an ID.
        HttpComponent.delete("http://exambank.example/kaoyanapi/User/Message/" + ID, body, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /*清空消息*/
    public static void cleanAllMessage(String ProductID, String ProvinceID, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        Map<String, String> body = RequestEntityBuilder.buildMap();
        // A buildMap body is still passed, because every HttpComponent.delete call in this class
        // takes a body argument.
        HttpComponent.delete("http://exambank.example/kaoyanapi/User/Messages", body, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /*标记消息已读*/
    public static void putMessageIsRead(String ProductID, String ProvinceID, String ID, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // No fields are added to the body; the action is carried by the path, so the PUT needs
        // nothing beyond what buildMap supplies.
        Map<String, String> body = RequestEntityBuilder.buildMap();
        // The path is Message/ + ID + /MarkRead, so ID "9" yields User/Message/9/MarkRead. An ID
        // containing a slash would change the path depth.
        HttpComponent.put("http://exambank.example/kaoyanapi/User/Message/" + ID + "/MarkRead", body, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /*意见反馈*/
    public static void addOpinionFeedback(String ProductID, String ProvinceID, String Email, String Content, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // Email and Content go into the body. This method does not check the email format, so any
        // such check happens before the call or in the builder.
        Map<String, String> body = RequestEntityBuilder.addOpinionFeedback(Email, Content);
        // POST to User/Feedback. On success only the data string comes back, with no model to
        // read.
        HttpComponent.post("http://exambank.example/kaoyanapi/User/Feedback", body, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }


    /*笔记列表*/
    public static void getNotes(String ProductID, String ProvinceID, String PageIndex, final ResponseMoldel<ListNotes> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // Reads User/Notes one page at a time and maps the reply into ListNotes.
        HttpComponent.get("http://exambank.example/kaoyanapi/User/Notes?PageIndex=" + PageIndex, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        final ListNotes model = gson.fromJson(data, ListNotes.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /*添加笔记*/
    public static void AddNotes(String ProductID, String ProvinceID, String QuestionID, String NoteContent, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // The builder receives QuestionID and NoteContent. updateNote's builder receives ID and
        // NoteContent instead, so creating and editing send different keys.
        Map<String, String> body = RequestEntityBuilder.addNotes(QuestionID,NoteContent);
        HttpComponent.post("http://exambank.example/kaoyanapi/User/Note", body,params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /*修改笔记*/
    public static void updateNote(String ProductID, String ProvinceID, String ID, String NoteContent, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // Unlike deleteNotes, which puts ID in the path, this method sends ID inside the body
        // through updateNotes. The PUT path User/Note is therefore the same for every note.
        Map<String, String> body = RequestEntityBuilder.updateNotes(ID,NoteContent);
        HttpComponent.put("http://exambank.example/kaoyanapi/User/Note", body,params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /*删除笔记*/
    public static void deleteNotes(String ProductID, String ProvinceID, String ID, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        Map<String, String> body = RequestEntityBuilder.buildMap();
        // DELETE to User/Note/ + ID; the buildMap body carries nothing extra.
        HttpComponent.delete("http://exambank.example/kaoyanapi/User/Note/" + ID, body, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }


    /*纠错*/
    public static void addJiucuo(String ProductID, String ProvinceID, String QuestionID, String Content, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // QuestionID and Content form the body and are passed to addJiucuo in that order.
        Map<String, String> body = RequestEntityBuilder.addJiucuo(QuestionID,Content);
        // The path ends with a trailing slash, User/Correction/, unlike the other POST targets
        // here. The server receives the path exactly as written, so keep that form when editing.
        HttpComponent.post("http://exambank.example/kaoyanapi/User/Correction/", body,params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }


    /*学习记录*/
    public static void getStudyRecord(String ProductID, String ProvinceID, String LastID, final ResponseMoldel<ListStudyRecord> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // Pages by LastID rather than PageIndex. The value is appended as given, so LastID "100"
        // gives User/StudyRecords?LastID=100, and a null becomes the text null.
        HttpComponent.get("http://exambank.example/kaoyanapi/User/StudyRecords?LastID=" + LastID, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        final ListStudyRecord model = gson.fromJson(data, ListStudyRecord.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }


    /*删除其中一条学习记录*/
    public static void deleteStudyRecord(String ProductID, String ProvinceID, String ID, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        Map<String, String> body = RequestEntityBuilder.buildMap();
        // ID picks the entry under the singular StudyRecord path. The plural StudyRecords path is
        // read by getStudyRecord and deleted by cleanAllStudyRecord.
        HttpComponent.delete("http://exambank.example/kaoyanapi/User/StudyRecord/" + ID, body,params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }


    /*清空所有学习记录*/
    public static void cleanAllStudyRecord(String ProductID, String ProvinceID, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        Map<String, String> body = RequestEntityBuilder.buildMap();
        // Same buildMap-body DELETE pattern as for collections and messages, here on StudyRecords
        // with no ID.
        HttpComponent.delete("http://exambank.example/kaoyanapi/User/StudyRecords", body, params,new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }


    /*错题*/
    public static void getCuoti(String ProductID, String ProvinceID, String GroupIndex, final ResponseMoldel<QuestionTemplate> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // Only GroupIndex is sent. Unlike getQuestionTemplate, no ChapterID is in the path, which
        // is the fixed Questions/Error.
        HttpComponent.get("http://exambank.example/kaoyanapi/Questions/Error?GroupIndex=" + GroupIndex, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        // Shares QuestionTemplate with getQuestionTemplate, so both payloads must
                        // fit the same model's fields.
                        final QuestionTemplate model = gson.fromJson(data, QuestionTemplate.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }


    /*关于我们*/
    public static void AboutUs(String ProductID, String ProvinceID, String LastModifyDate, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // The path has a slash before the query and a lowercase segment, aboutus/?LastModifyDate=,
        // and is sent exactly as written.
        HttpComponent.get("http://exambank.example/kaoyanapi/aboutus/?LastModifyDate=" + LastModifyDate, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        // Returned as the raw data string; no model mapping happens in this
                        // method, so the caller decides how to read it.
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }


    /*软件推荐*/
    public static void getTuijian(String ProductID, String ProvinceID, String LastModifyDate, String Type, final ResponseMoldel<ListSoftInfoModel> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // Two query values are joined with &, so LastModifyDate "0" and Type "1" give
        // softrecommends?LastModifyDate=0&Type=1. Neither is encoded, so a Type containing & or =
        // would split into extra parameters.
        HttpComponent.get("http://exambank.example/kaoyanapi/softrecommends?LastModifyDate=" + LastModifyDate + "&Type=" + Type, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        final ListSoftInfoModel model = gson.fromJson(data, ListSoftInfoModel.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }

    /*版本号*/
    public static void getBanbenCode(String ProductID, String ProvinceID, String LastModifyDate, String Type, final ResponseMoldel<ListVersionInfoModel> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);

        // Same LastModifyDate and Type query shape as getTuijian, sent to VersionInfo and mapped
        // into ListVersionInfoModel. The two methods differ only in path and model.
        HttpComponent.get("http://exambank.example/kaoyanapi/VersionInfo?LastModifyDate=" + LastModifyDate + "&Type=" + Type, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        final ListVersionInfoModel model = gson.fromJson(data, ListVersionInfoModel.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }


    /*获取验证码*/
    public static void getCode(String ProductID, String ProvinceID, String CodeFor, String Mobile, final ResponseMoldel<String> responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // CodeFor and Mobile are both path segments, so CodeFor "A" and Mobile "123" give
        // RandomCode/A/To/123. It is a GET, so nothing is sent in a body.
        HttpComponent.get("http://exambank.example/kaoyanapi/RandomCode/" + CodeFor + "/To/" + Mobile, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int statusCode) {
                responseModel.onFailure(statusCode, strErrorMsg);

            }
        });
    }


    //校验验证码是否正确

    public static void isTrueCode(String ProductID, String ProvinceID, String RandomCode, String RandomCodeID, String RandomCodeFor, final ResponseMoldel<String> responseModel) {
        final Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // The only method that adds an entry to the common map: a Content-Type of
        // application/json, put in before the POST so HttpComponent receives it with the other
        // header values. It relies on buildCommonData returning a map that accepts put.
        params.put("Content-Type", "application/json");
        // RandomCode, RandomCodeID and RandomCodeFor form the body. The first two are the same
        // pair that updatePhone and saveUserInfo send.
        Map<String, String> body = RequestEntityBuilder.isTrueCode(RandomCode,RandomCodeID,RandomCodeFor);
        HttpComponent.post("http://exambank.example/kaoyanapi/Customer/CodeIsCorrect", body, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                // The parameter is named code here rather than statusCode, but it is the same
                // transport status, passed straight through.
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }


    //注册
    public static void regist(String ProductID, String ProvinceID, String OtherType, String OtherAccount, String NickName, final ResponseMoldel<UserInfoAndJiami> responseModel) {
        final Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // The body is built from OtherType, OtherAccount and NickName; this method sends no
        // password.
        Map<String, String> body = RequestEntityBuilder.regist(OtherType,OtherAccount,NickName);
        HttpComponent.post("http://exambank.example/kaoyanapi/Customer/register", body, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        // Mapped into UserInfoAndJiami, the same model that login and threadLogin
                        // produce, so all three account routes deliver one result shape.
                        UserInfoAndJiami model = gson.fromJson(data, UserInfoAndJiami.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }

    /*修改密码*/
    public static void updatePassword(String ProductID, String ProvinceID, String Mobile, String Password,String PasswordConfirm,String RandomCode,String RandomCodeID, final ResponseMoldel<String> responseModel) {
        final Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // Five values in builder order Mobile, Password, PasswordConfirm, RandomCode,
        // RandomCodeID. The method does not compare Password with PasswordConfirm, so any match
        // check lies with the caller or the server.
        Map<String, String> body = RequestEntityBuilder.updatePassword(Mobile,Password,PasswordConfirm,RandomCode,RandomCodeID);
        // Uses the https scheme; login is the only other method in this class that does.
        HttpComponent.put("https://exambank.example/kaoyanapi/Customer/Password", body, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }


        //登录
    public static void login(String ProductID, String ProvinceID, String Account, String Password, final ResponseMoldel<UserInfoAndJiami> responseModel) {
        final Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // Account and Password go into the body. The header map is the common one, with no
        // Content-Type entry added as in isTrueCode.
        Map<String, String> body = RequestEntityBuilder.login(Account,Password);
        HttpComponent.post("https://exambank.example/kaoyanapi/Customer/Login", body, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        // The caller receives UserInfoAndJiami. This class stores nothing from it,
                        // so keeping any returned user data is the caller's job.
                        UserInfoAndJiami model = gson.fromJson(data, UserInfoAndJiami.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }

    //第三方登录
    public static void threadLogin(String ProductID, String ProvinceID, String OtherType, String OtherAccount, final ResponseMoldel<UserInfoAndJiami> responseModel) {
        final Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // OtherType and OtherAccount, the same first two values regist sends, go into the body;
        // NickName is not part of it.
        Map<String, String> body = RequestEntityBuilder.threadLogin(OtherType,OtherAccount);
        HttpComponent.post("http://exambank.example/kaoyanapi/Customer/ThirdPartyLogin", body, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        // Maps into the same UserInfoAndJiami model as login, so one handler type
                        // can serve both.
                        UserInfoAndJiami model = gson.fromJson(data, UserInfoAndJiami.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }


    /*修改头像*/
    public static void updateHeadImg(String filePath, final ResponseMoldel<Results> responseModel) {
        // new File throws NullPointerException for a null filePath. Whether the file exists is not
        // checked here, so a missing file shows up only through UploadFile.
        File file = new File(filePath);

        // Of the methods that send requests, this one alone skips buildCommonData.
        // UploadFile.uploadFile gets only the path, the File and a listener, so no ProductID or
        // ProvinceID goes with the upload.
        UploadFile.uploadFile("http://exambank.example/kaoyanapi/User/Avatar", file, new UploadFile.OnUploadFileListener() {
            @Override
            public void onSuccess(String content) {
                new ResultParser(content) {
                    @Override
                    public void onSuccess(String data) {
                        // Unlike the other write calls, which forward the raw data, this one maps
                        // the reply into Results.
                        Results model = gson.fromJson(data, Results.class);
                        responseModel.onSuccess(model);
                    }
                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }
                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFail(String strError) {
                // strError from UploadFile is dropped. The caller always receives code -1 with the
                // cached network-error text, so that pair is all it sees of an upload failure.
                responseModel.onFailure(-1,strErrorMsg);
            }
        });
    }
    /*获取考试时间*/
    public static void getTimeExam(String ProductID, String ProvinceID, String LastModifyDate, final ResponseMoldel<String> responseModel) {
        final Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // LastModifyDate is the only query value on ExamDate, and the reply stays a raw string.
        HttpComponent.get("http://exambank.example/kaoyanapi/ExamDate?LastModifyDate=" + LastModifyDate, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }
    /*首页总结*/
    public static void getSummary(String ProductID, String ProvinceID, final ResponseMoldel<ListUserSummaryModel> responseModel) {
        final Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // No query and no body beyond the common map; the reply is mapped into
        // ListUserSummaryModel.
        HttpComponent.get("http://exambank.example/kaoyanapi/User/Summary", params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        final  ListUserSummaryModel model = gson.fromJson(data,ListUserSummaryModel.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }

    /*排行榜*/
    public static void getPaihangbang(String ProductID, String ProvinceID, String LastModifyDate, final ResponseMoldel<ListRankItemInfoModel> responseModel) {
        final Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // LastModifyDate is appended to the lowercase rank path as given, and the reply fills
        // ListRankItemInfoModel.
        HttpComponent.get("http://exambank.example/kaoyanapi/rank?LastModifyDate="+LastModifyDate, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {

                        final ListRankItemInfoModel model = gson.fromJson(data,ListRankItemInfoModel.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }

    /*搜索 */
    public static void getSearch(String ProductID, String ProvinceID, String Keywords,String PageIndex, final ResponseMoldel<QuestionTemplate>  responseModel) {
        final Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // Keywords is concatenated without URL encoding, so spaces, & or = inside it reach
        // HttpComponent as raw characters. Anything beyond plain characters must be encoded by the
        // caller unless HttpComponent does so. Keywords "abc" with PageIndex "2" gives
        // Questions?Keywords=abc&PageIndex=2.
        HttpComponent.get("http://exambank.example/kaoyanapi/Questions?Keywords="+Keywords+"&PageIndex="+PageIndex, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        final QuestionTemplate model = gson.fromJson(data,QuestionTemplate.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }

    /*真题 */
    public static void getZhenti(String ProductID, String ProvinceID, String PageIndex,String PageSize, final ResponseMoldel<ListExamGroup>  responseModel) {
        final Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // Path and query are built from literals and the two values: PageIndex "1" with PageSize
        // "20" gives Exams/ZhenTi?PageIndex=1&PageSize=20. This is the only paged call here that
        // also sends a page size.
        HttpComponent.get("http://exambank.example/kaoyanapi/Exams/ZhenTi"+"?PageIndex="+PageIndex+"&PageSize="+PageSize, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        final ListExamGroup model = gson.fromJson(data,ListExamGroup.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }
    /*获取真题考试状态 */
    public static void getExamStatu(String ProductID, String ProvinceID, String id, final ResponseMoldel<String>  responseModel) {
        final Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // id is the last segment after User/ExamStatus/. The status comes back as the raw data
        // string, so its format is interpreted by the caller.
        HttpComponent.get("http://exambank.example/kaoyanapi/User/ExamStatus/"+id, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }
    /*答题卡 */
    public static void examCarChushihua(String ProductID, String ProvinceID, String id, final ResponseMoldel<ExamCar>  responseModel) {
        final Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // GET Exam/AnswerSheet/ + id. The Exam segment is singular and sits outside User, unlike
        // the two answer-sheet readers that follow.
        HttpComponent.get("http://exambank.example/kaoyanapi/Exam/AnswerSheet/"+id, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                // Each successful response of this method writes the full raw body to the log at
                // error level, under the tag "onSuccess: ", before ResultParser sees it.
                Log.e("onSuccess: ",content );
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        ExamCar model = gson.fromJson(data,ExamCar.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }
    /*写作训练考试答题卡 */
    public static void examCarWriting(String ProductID, String ProvinceID, String id, final ResponseMoldel<ExamCar>  responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // Reads User/AnswerSheet/ + id, the same base path that commitExam posts a finished sheet
        // to. The reply shares the ExamCar model with examCarChushihua.
        HttpComponent.get("http://exambank.example/kaoyanapi/User/AnswerSheet/"+id, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        ExamCar model = gson.fromJson(data,ExamCar.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }
    /*阅读训练考试答题卡 */
    public static void examCarReading(String ProductID, String ProvinceID, String id, final ResponseMoldel<ExamCar>  responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // Reads User/ReportAnswerSheet/ + id into ExamCar; its path segment is the only difference
        // from examCarWriting.
        HttpComponent.get("http://exambank.example/kaoyanapi/User/ReportAnswerSheet/"+id, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        ExamCar model = gson.fromJson(data,ExamCar.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }
    /*真题提交 */
    public static void commitExam(String ProductID, String ProvinceID, String ExamID,List<ExamAnswerSheetItem> SheetItems,int ElapsedMinutes,float Score,int AnswerStatus, final ResponseMoldel<String>  responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // body is a String rather than a map, because post2 takes a prebuilt text body; the
        // builder sets it inside the try.
        String body = null;
        try {
            // The three numbers become text through string concatenation. ElapsedMinutes 45 gives
            // "45" and AnswerStatus 1 gives "1". Score 87.5f gives "87.5", while 90f gives "90.0",
            // because a float's text form keeps a decimal part.
            body = RequestEntityBuilder.commitExam(ExamID, SheetItems, ElapsedMinutes+"", Score+"", AnswerStatus+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // post2 is the only sender in this class that takes a String body; the SheetItems list
        // reaches the server only through the text that commitExam built.
        HttpComponent.post2("http://exambank.example/kaoyanapi/User/AnswerSheet",body, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {

                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }

    /*练习题提交 */
    public static void commitLianxiti(String ProductID, String ProvinceID, String SubjectID,String GroupIndex, String UserAnswer,String QuestionID,String IsCorrect,final ResponseMoldel<String>  responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // Five strings in builder order SubjectID, GroupIndex, UserAnswer, QuestionID, IsCorrect.
        // IsCorrect comes from the caller and is not checked against UserAnswer here.
        Map<String, String> body = RequestEntityBuilder.commitLianxiti(SubjectID,GroupIndex,UserAnswer,QuestionID,IsCorrect);
        // Posted to the lowercase question/answer path with the map-based post, unlike
        // commitExam's post2.
        HttpComponent.post("http://exambank.example/kaoyanapi/question/answer",body, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        responseModel.onSuccess(data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }

    /*获取考试试卷 */
    public static void getExam(String ProductID, String ProvinceID, String id, String GroupIndex, final ResponseMoldel<QuestionTemplate>  responseModel) {
        Map<String, String> params = RequestEntityBuilder.buildCommonData(ProductID, ProvinceID);
        // id follows Exam with no separator, so id "7" and GroupIndex "2" give
        // Questions/Exam7?GroupIndex=2. This is the same shape getQuestionTemplate uses with QT.
        HttpComponent.get("http://exambank.example/kaoyanapi/Questions/Exam"+id+"?GroupIndex="+GroupIndex, params, new HttpResponseHandler() {
            public void onSuccess(String content) {
                new ResultParser(content) {

                    @Override
                    public void onSuccess(String data) {
                        QuestionTemplate model = gson.fromJson(data,QuestionTemplate.class);
                        responseModel.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        responseModel.onFailure(code, message);
                    }

                    @Override
                    public void onTokenFail() {
                        responseModel.onTokenFail();
                    }
                };
            }

            @Override
            public void onFailure(int code) {
                responseModel.onFailure(code, strErrorMsg);
            }
        });
    }
}
