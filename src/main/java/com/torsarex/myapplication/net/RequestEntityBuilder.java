/*
 * Builds the parameters for each server request as a string map. Most builders start from
 * buildMap, which gives a fresh map holding only an empty "Sign" entry, then add just the
 * arguments that are not null, so a missing argument leaves its key out. buildCommonData starts
 * instead from the product ID and the stored user's ID. commitExam returns JSON text, and
 * generateCommonPageData returns a paging JSONObject. Every method is static and they share no
 * state, so callers may call them in any order.
 */
package com.torsarex.myapplication.net;

import android.support.v4.util.ArrayMap;

import com.torsarex.myapplication.CustomPreferences;
import com.torsarex.myapplication.model.ExamAnswerSheetItem;
import com.torsarex.myapplication.model.UserInfo;
import com.torsarex.myapplication.model.UserInfoAndJiami;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestEntityBuilder {

    /**
     * Returns a map holding only ProductID and UserID; provinceID is not put into it.
     */
    public static Map<String,String> buildCommonData(String productID,String provinceID){
        Map<String,String> map = new ArrayMap<>();

        map.put("ProductID",productID);
        // UserID stays "0" unless stored user info and its inner UserInfo both exist; otherwise it
        // is whatever getUserID returns.
        String thisUserId = "0";
        UserInfoAndJiami userMessageData = CustomPreferences.getUserInfo();
        if(userMessageData != null){
            UserInfo userData = userMessageData.getUserInfo();
            if(userData == null){
                thisUserId = "0";
            }else{
                thisUserId = userData.getUserID();
            }
        }

        map.put("UserID",thisUserId);
        return map;
    }

    /**
     * Each call returns a new ArrayMap, so a builder can add keys without touching maps given to
     * other callers.
     */
    public static Map<String,String> buildMap(){
        Map<String,String> map = new ArrayMap<>();
        map.put("Sign","");
        return map;
    }

    /**
     * Sends only the Sign entry.
     */
    public static Map<String,String> getProject(){
        return buildMap();
    }

    /**
     * Sends only the Sign entry.
     */
    public static Map<String,String> getSubjects(){
        return buildMap();
    }
    /**
     * GroupIndex is added only when not null.
     */
    public static Map<String,String> getQuestionTemplate(String GroupIndex){
        Map<String,String> map = buildMap();


        if(GroupIndex != null){
            map.put("GroupIndex",GroupIndex);
        }
        return map;
    }
    /**
     * Puts every argument without a null check, so a null argument becomes a key with a null value
     * rather than a missing key.
     */
    public static Map<String,String> saveUserInfo(String RandomCode,String RandomCodeID,String UserNick,String Gender,String Email,String Mobile,String ProvinceID,String CityID){
        Map<String,String> map = buildMap();


        map.put("RandomCode",RandomCode);
        map.put("RandomCodeID",RandomCodeID);
        map.put("Gender",Gender);
        map.put("Email",Email);
        map.put("UserNick",UserNick);
        map.put("Mobile",Mobile);
        map.put("ProvinceID",ProvinceID);
        map.put("CityID",CityID);

        return map;
    }
    /**
     * Each of the three fields is added only when not null; with all three null the map holds just
     * Sign.
     */
    public static Map<String,String> updatePhone(String RandomCode,String RandomCodeID,String Mobile){
        Map<String,String> map = buildMap();


        if(RandomCode != null){
            map.put("RandomCode",RandomCode);
        }
        if(RandomCodeID != null){
            map.put("RandomCodeID",RandomCodeID);
        }
        if(Mobile != null){
            map.put("Mobile",Mobile);
        }

        return map;
    }
    /**
     * PageIndex stays a string; the caller formats the number.
     */
    public static Map<String,String> getCollections(String PageIndex){
        Map<String,String> map = buildMap();


        if(PageIndex != null){
            map.put("PageIndex",PageIndex);
        }
        return map;
    }
    public static Map<String,String> addCollection(String QuestionID){
        Map<String,String> map = buildMap();


        if(QuestionID != null){
            map.put("QuestionID",QuestionID);
        }
        return map;
    }
    /**
     * Takes no arguments, so the map holds only Sign.
     */
    public static Map<String,String> deleteCollection(){
        Map<String,String> map = buildMap();


        return map;
    }
    /**
     * QuestionID and Content are added only when present, while UserHead and UserNick are always
     * sent as empty values.
     */
    public static Map<String,String> addProblem(String QuestionID,String Content){
        Map<String,String> map = buildMap();


        if(QuestionID != null){
            map.put("QuestionID",QuestionID);
        }
        if(Content != null){
            map.put("Content",Content);
        }
        map.put("UserHead","");
        map.put("UserNick","");

        return map;
    }
    /**
     * Email is put even when null; only Content is skipped when null.
     */
    public static Map<String,String> addOpinionFeedback(String Email,String Content){
        Map<String,String> map = buildMap();



        map.put("Email",Email);
        if(Content != null){
            map.put("Content",Content);
        }

        return map;
    }
    /**
     * Same null handling as addProblem, without the UserHead and UserNick entries.
     */
    public static Map<String,String> addNotes(String QuestionID,String Content){
        Map<String,String> map = buildMap();


        if(QuestionID != null){
            map.put("QuestionID",QuestionID);
        }
        if(Content != null){
            map.put("Content",Content);
        }

        return map;
    }
    /**
     * Keyed by ID instead of QuestionID, so it targets an existing entry.
     */
    public static Map<String,String> updateNotes(String ID,String Content){
        Map<String,String> map = buildMap();


        if(ID != null){
            map.put("ID",ID);
        }
        if(Content != null){
            map.put("Content",Content);
        }

        return map;
    }
    /**
     * Same layout as addNotes: QuestionID and Content, each only when not null.
     */
    public static Map<String,String> addJiucuo(String QuestionID,String Content){
        Map<String,String> map = buildMap();


        if(QuestionID != null){
            map.put("QuestionID",QuestionID);
        }
        if(Content != null){
            map.put("Content",Content);
        }

        return map;
    }
    /**
     * All three fields are optional, so a partial map can still be built.
     */
    public static Map<String,String> isTrueCode(String RandomCode,String RandomCodeID,String RandomCodeFor){
        Map<String,String> map = buildMap();


        if(RandomCode != null){
            map.put("RandomCode",RandomCode);
        }
        if(RandomCodeID != null){
            map.put("RandomCodeID",RandomCodeID);
        }
        if(RandomCodeFor != null){
            map.put("RandomCodeFor",RandomCodeFor);
        }

        return map;
    }
    /**
     * OtherType, OtherAccount and NickName are each added only when not null.
     */
    public static Map<String,String> regist(String OtherType,String OtherAccount,String NickName){
        Map<String,String> map = buildMap();

        if(OtherType != null){
            map.put("OtherType",OtherType);
        }
        if(OtherAccount != null){
            map.put("OtherAccount",OtherAccount);
        }
        if(NickName != null){
            map.put("NickName",NickName);
        }

        return map;
    }
    /**
     * Each of the five fields is added only when not null; the values are sent exactly as given.
     */
    public static Map<String,String> updatePassword(String Mobile,String PasswordMD5,String PasswordConfirmMD5,String RandomCode,String RandomCodeID ){
        Map<String,String> map = buildMap();


        if(Mobile != null){
            map.put("Mobile",Mobile);
        }
        if(PasswordMD5 != null){
            map.put("PasswordMD5",PasswordMD5);
        }
        if(PasswordConfirmMD5 != null){
            map.put("PasswordConfirmMD5",PasswordConfirmMD5);
        }
        if(RandomCode != null){
            map.put("RandomCode",RandomCode);
        }
        if(RandomCodeID != null){
            map.put("RandomCodeID",RandomCodeID);
        }

        return map;
    }
    /**
     * With both arguments null the map holds only Sign.
     */
    public static Map<String,String> login(String UserAccount,String PasswordMD5){
        Map<String,String> map = buildMap();


        if(UserAccount != null){
            map.put("UserAccount",UserAccount);
        }
        if(PasswordMD5 != null){
            map.put("PasswordMD5",PasswordMD5);
        }


        return map;
    }
    /**
     * Same fields as regist, without NickName.
     */
    public static Map<String,String> threadLogin(String OtherType,String OtherAccount){
        Map<String,String> map = buildMap();


        if(OtherType != null){
            map.put("OtherType",OtherType);
        }
        if(OtherAccount != null){
            map.put("OtherAccount",OtherAccount);
        }

        return map;
    }

    /**
     * Returns JSON text, not a map. The text holds ExamID, SheetItems, ElapsedMinutes, Score and
     * AnswerStatus, each only when present, and no Sign entry. A JSONException from the top-level
     * puts reaches the caller.
     */
    public static String commitExam(String ExamID, List<ExamAnswerSheetItem> SheetItems,String ElapsedMinutes,String Score,String AnswerStatus) throws JSONException {
        Map<String,Object> map = new ArrayMap<>();
        Map<String,String> basic = buildMap();
        for(String key : basic.keySet()){
            String value = basic.get(key);
            map.put(key,value);
        }


        JSONObject json = new JSONObject();
        if(ExamID != null){

            json.put("ExamID",ExamID);
            map.put("ExamID",ExamID);

        }

        // A null or empty list leaves SheetItems out of the JSON entirely.
        if(SheetItems != null && SheetItems.size() != 0){
            JSONArray item = new JSONArray();
            for(ExamAnswerSheetItem unit :SheetItems){
                // A JSONException for one item is only printed. That item is left out of the array
                // and the loop goes on with the rest.
                try {
                    JSONObject temp = new JSONObject();
                    temp.put("No",unit.getNo());
                    JSONArray array ;
                    // A null or empty UIs list becomes an empty JSON array.
                    if(unit.getUIs() == null  || unit.getUIs().size() == 0){
                        array = new JSONArray("[]");
                    }else{
                        // Parses the list's toString output as JSON. For example, a list of the
                        // integers 1 and 2 prints as "[1, 2]", which parses into a two-element
                        // array; elements that do not print as JSON values make this throw and
                        // drop the item.
                        array = new JSONArray(unit.getUIs().toString());
                    }
                    temp.accumulate("UIs",array);
                    temp.put("IsD",unit.isD());
                    temp.put("IsM",unit.isM());
                    temp.put("IsC",unit.isC());
                    temp.put("GpInx",unit.getGpInx());
                    temp.put("QID",unit.getQID());
                    temp.put("QInx",unit.getQInx());
                    temp.put("S",unit.getS());
                    temp.put("P",unit.getP()
                    );
                    temp.put("Inx",unit.getInx());
                    temp.put("T",unit.getT());


                    item.put(temp);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            json.accumulate("SheetItems",item);
            item.toString();
            map.put("SheetItems",item+"");
        }
        if(ElapsedMinutes != null){
            json.put("ElapsedMinutes",ElapsedMinutes);
            map.put("ElapsedMinutes",ElapsedMinutes);
        }
        if(Score != null){
            json.put("Score",Score);
            map.put("Score",Score);
        }
        if(AnswerStatus != null){
            json.put("AnswerStatus",AnswerStatus);
            map.put("AnswerStatus",AnswerStatus);
        }


        return json.toString();
    }

    /**
     * The five answer fields are each added only when not null.
     */
    public static Map<String,String> commitLianxiti(String SubjectID,String GroupIndex,String QuestionIndex,String QuestionID,String IsCorrect){
        Map<String,String> map = buildMap();


        if(SubjectID != null){
            map.put("SubjectID",SubjectID);
        }
        if(GroupIndex != null){
            map.put("GroupIndex",GroupIndex);
        }
        if(QuestionIndex != null){
            map.put("QuestionIndex",QuestionIndex);
        }
        if(QuestionID != null){
            map.put("QuestionID",QuestionID);
        }
        if(IsCorrect != null){
            map.put("IsCorrect",IsCorrect);
        }


        return map;
    }


    /**
     * A zero argument means "not set", so its key is left out; for example (2, 0) gives
     * {"currentPage":2}. If building fails, the method returns null, so callers must check for
     * null.
     */
    public static JSONObject generateCommonPageData(int pageCurrent,int pageCountPer){
        JSONObject json = null;
        try {
            json = new JSONObject();
            if(pageCurrent != 0)
                json.put("currentPage",pageCurrent);
            if(pageCountPer != 0)
                json.put("countPerPage",pageCountPer);

        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }
}
