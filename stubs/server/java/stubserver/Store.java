// A stand-in for the exam-bank app's backend, which cannot be had here.
// Store holds the server's state in memory, seeded from data.json at start, and does the work
// behind every endpoint. Field names of the nested classes are the JSON names the app expects.
// Callers serialise access (ExamBankServer locks the store around each request).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

final class Store {
    static final int PAGE_SIZE = 20;      // collections, notes, problems, messages, records, search
    static final int PRACTICE_GROUP = 5;  // Questions/QT{code} and Questions/Error
    static final int EXAM_GROUP = 15;     // Questions/Exam{id}

    /** An application error: the server answers it with Status 2 and this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    // ---- seed data (data.json) ----

    static final class Data {
        JsonArray Projects;
        Map<String, JsonArray> Subjects;
        List<Template> Templates;
        List<Question> Questions;
        List<ExamGroup> ExamGroups;
        JsonArray ExamAreas;
        JsonArray Softs;
        JsonObject VersionInfo;
        String AboutUs;
        long ExamDate;
        List<User> Users;
        List<JsonObject> Messages;
        Teacher Teacher;
    }

    static final class Template { int Code; String Name; float Points; }
    static final class Teacher { String Name; String Reply; }
    static final class Option { String Code; String Content; }
    static final class Stem { int Index; String Content; int[] AnswerOptionsIndexs; List<Option> Options; }
    static final class Exam { String ID; String Name; List<String> QuestionIDs; }
    static final class ExamGroup { String ID; String ProductID; String Name; List<Exam> Exams; }

    static final class Question {
        int Templete;
        String QuestionID;
        String References;
        String Analysis;
        boolean IsFavorited;
        List<Stem> Stems;

        Question withFavorite(boolean favorite) {
            Question q = new Question();
            q.Templete = Templete;
            q.QuestionID = QuestionID;
            q.References = References;
            q.Analysis = Analysis;
            q.IsFavorited = favorite;
            q.Stems = Stems;
            return q;
        }
    }

    static final class User {
        String UserID, UserNick, UserHead, Mobile, ProvinceID, ProvinceName;
        String PasswordMD5, OtherType, OtherAccount;

        Map<String, Object> info() {
            return map("UserID", UserID, "UserNick", text(UserNick), "UserHead", text(UserHead),
                    "Mobile", text(Mobile), "ProvinceID", text(ProvinceID), "ProvinceName", text(ProvinceName));
        }
    }

    // ---- state made at run time ----

    static final class Message { String MessageID; String Title; String Context; int CreateDate; boolean IsRead; }
    static final class Collection { int CollectionID; String QuestionID; String Memo; String QuestionName; String CreateDate; }
    static final class Note { String NotesID; String QuestionID; String Content; Long CreateDateUnix; }
    static final class Reply { String ID; String ProblemID; String Content; long CreateDateUnix; String TeacherName; }
    static final class Problem { String ProblemID; String QuestionID; String Content; Long CreateDate; int Status; List<Reply> Replies; }
    static final class Record { String ID; int Type; String RequestID; String RequestID2; String Memo; long CreateDateUnix; }

    static final class SheetItem {
        String T;
        int No;
        List<String> UIs;
        boolean IsD, IsM, IsC;
        int GpInx, QID, QInx;
        float S, P;
        int Inx;
    }

    /** One answer sheet: an exam in progress (saved) or handed in (a report). */
    static final class Sheet {
        String userId, examId;
        List<SheetItem> items;
        int elapsed;
    }

    /** What one user did in one sub-project. */
    static final class Study {
        final List<Collection> collections = new ArrayList<>();
        final List<Note> notes = new ArrayList<>();
        final List<Problem> problems = new ArrayList<>();
        final Map<String, Boolean> answers = new LinkedHashMap<>(); // QuestionID -> last verdict, in answer order
        final Set<String> days = new HashSet<>();
        final List<Record> records = new ArrayList<>();              // oldest first
    }

    static final class StoredFile {
        final String type;
        final byte[] bytes;

        StoredFile(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final Data data;
    private final Map<String, Question> questions = new LinkedHashMap<>();
    private final Map<Integer, Template> templates = new HashMap<>();
    private final Map<String, Exam> exams = new LinkedHashMap<>();
    private final Map<String, String> examProducts = new HashMap<>();
    private final Map<String, List<Message>> messages = new HashMap<>();
    private final Map<String, Study> studies = new HashMap<>();
    private final Map<String, String> examStatus = new HashMap<>();  // user/exam -> "0" or "1"
    private final Map<String, Sheet> savedSheets = new HashMap<>();  // user/exam -> sheet in progress
    private final Map<String, Sheet> reports = new HashMap<>();      // report id -> handed-in sheet
    private final Map<String, String[]> codes = new HashMap<>();     // code id -> {mobile, code}
    private final Map<String, String> lastCodes = new HashMap<>();   // mobile -> last code sent
    private final Map<String, StoredFile> files = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final List<Map<String, Object>> corrections = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100;

    Store(Path dataFile) throws IOException {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        }
        for (Template t : data.Templates) {
            templates.put(t.Code, t);
        }
        for (Question q : data.Questions) {
            Integer.parseInt(q.QuestionID); // sheets carry it as the int QID
            if (!templates.containsKey(q.Templete)) {
                throw new IllegalStateException("question " + q.QuestionID + ": unknown template " + q.Templete);
            }
            for (int i = 0; i < q.Stems.size(); i++) {
                Stem s = q.Stems.get(i);
                s.Index = i;
                if (s.AnswerOptionsIndexs == null) s.AnswerOptionsIndexs = new int[0];
                if (s.Options == null) s.Options = new ArrayList<>();
            }
            questions.put(q.QuestionID, q);
        }
        for (ExamGroup g : data.ExamGroups) {
            for (Exam e : g.Exams) {
                for (String id : e.QuestionIDs) {
                    if (!questions.containsKey(id)) {
                        throw new IllegalStateException("exam " + e.ID + ": unknown question " + id);
                    }
                }
                // the answer sheet needs items of one template next to each other
                e.QuestionIDs.sort((a, b) -> questions.get(a).Templete - questions.get(b).Templete);
                exams.put(e.ID, e);
                examProducts.put(e.ID, g.ProductID);
            }
        }
        for (JsonObject m : data.Messages) {
            Message msg = new Message();
            msg.MessageID = newId();
            msg.Title = m.get("Title").getAsString();
            msg.Context = m.get("Context").getAsString();
            msg.CreateDate = m.get("CreateDate").getAsInt();
            messagesOf(m.get("UserID").getAsString()).add(msg);
        }
    }

    // ---- accounts and codes ----

    Object login(String account, String passwordMd5) {
        User u = userByMobile(account);
        if (u == null || u.PasswordMD5 == null || passwordMd5 == null || !u.PasswordMD5.equalsIgnoreCase(passwordMd5)) {
            throw new Fail("账号或密码错误");
        }
        return session(u);
    }

    Object thirdPartyLogin(String type, String account) {
        if (account == null) throw new Fail("缺少第三方账号");
        User u = userByOther(type, account);
        return u == null ? map() : session(u);
    }

    /** OtherType 1/2/3 is a third-party account; any other type means OtherAccount is a phone number. */
    Object register(String type, String account, String nick) {
        if (account == null) throw new Fail("缺少账号");
        boolean thirdParty = "1".equals(type) || "2".equals(type) || "3".equals(type);
        User u = thirdParty ? userByOther(type, account) : userByMobile(account);
        if (u == null) {
            if (!thirdParty && !account.matches("\\d{11}")) throw new Fail("手机号格式不正确");
            u = new User();
            u.UserID = newId();
            if (thirdParty) {
                u.OtherType = type;
                u.OtherAccount = account;
            } else {
                u.Mobile = account;
            }
            data.Users.add(u);
        } else if (!thirdParty && u.PasswordMD5 != null) {
            throw new Fail("该手机号已注册");
        }
        u.UserNick = nick != null ? nick : (u.UserNick != null ? u.UserNick : "考生");
        return session(u);
    }

    /**
     * Sets a password: with a valid code for the phone number; without one for the user in the
     * UserID header, or for a phone account that has no password yet.
     */
    Object setPassword(String userId, String mobile, String md5, String confirmMd5, String code, String codeId) {
        if (md5 == null) throw new Fail("请输入密码");
        if (confirmMd5 != null && !confirmMd5.equalsIgnoreCase(md5)) throw new Fail("两次输入的密码不一致");
        User u;
        if (code != null) {
            checkCode(codeId, code, mobile);
            u = userByMobile(mobile);
            if (u == null) throw new Fail("该手机号未注册");
            codes.remove(codeId);
        } else {
            u = userById(userId);
            if (u == null) {
                u = userByMobile(mobile);
                if (u == null || u.PasswordMD5 != null) throw new Fail("请输入验证码");
            }
        }
        u.PasswordMD5 = md5.toLowerCase();
        return map();
    }

    Object saveInfo(String userId, String nick, String provinceId) {
        User u = user(userId);
        if (nick != null) u.UserNick = nick;
        if ("".equals(provinceId)) {  // an empty area is stored as none
            u.ProvinceID = null;
            u.ProvinceName = null;
        } else if (provinceId != null) {
            JsonObject area = find(data.ExamAreas, provinceId);
            if (area == null) throw new Fail("报考地不存在");
            u.ProvinceID = provinceId;
            u.ProvinceName = area.get("Name").getAsString();
        }
        return u.info();
    }

    Object bindMobile(String userId, String mobile, String code, String codeId) {
        User u = user(userId);
        checkCode(codeId, code, mobile);
        User other = userByMobile(mobile);
        if (other != null && other != u) throw new Fail("该手机号已被其他账号绑定");
        u.Mobile = mobile;
        codes.remove(codeId);
        return u.info();
    }

    /** Makes a code and "sends" it: the log line stands for the SMS gateway. */
    Object sendCode(String codeFor, String mobile) {
        if (mobile == null || !mobile.matches("\\d{11}")) throw new Fail("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        String id = newId();
        codes.put(id, new String[] {mobile, code});
        lastCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return map("ID", id);
    }

    Object codeIsCorrect(String codeId, String code) {
        String[] sent = codeId == null ? null : codes.get(codeId);
        return map("IsCorrect", sent != null && sent[1].equals(code));
    }

    String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    private void checkCode(String codeId, String code, String mobile) {
        String[] sent = codeId == null ? null : codes.get(codeId);
        if (sent == null || !sent[1].equals(code) || !sent[0].equals(mobile)) throw new Fail("验证码错误");
    }

    Object avatar(String userId, String fileName, String type, byte[] bytes, String urlPrefix) {
        String ext = "";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0 && fileName.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) ext = fileName.substring(dot).toLowerCase();
        String name = "avatar" + newId() + ext;
        files.put(name, new StoredFile(type, bytes));
        String url = urlPrefix + name;
        User u = userById(userId);
        if (u != null) u.UserHead = url;
        return map("Results", Collections.singletonList(map("Url", url)));
    }

    StoredFile file(String name) {
        return files.get(name);
    }

    // ---- catalogue ----

    Object projects() {
        return map("Projects", data.Projects);
    }

    Object subjects(String product) {
        JsonArray list = product == null ? null : data.Subjects.get(product);
        return map("Subjects", list != null ? list : new JsonArray());
    }

    Object examAreas() {
        return map("Provinces", data.ExamAreas);
    }

    Object softs() {
        return map("softs", data.Softs);
    }

    Object versionInfo() {
        return map("VersionInfo", data.VersionInfo);
    }

    Object aboutUs() {
        return map("Content", data.AboutUs);
    }

    Object examDate() {
        return map("ExamDate", data.ExamDate);
    }

    Object practice(String userId, String product, String code, String groupIndex) {
        List<Question> list = new ArrayList<>();
        for (Question q : questions.values()) {
            if (String.valueOf(q.Templete).equals(code)) list.add(q);
        }
        int g = index(groupIndex);
        return questionGroup(g, page(list, g, PRACTICE_GROUP), userId, product);
    }

    Object question(String userId, String product, String questionId) {
        return map("Question", view(question(questionId), userId, product));
    }

    Object search(String userId, String product, String keywords, String pageIndex) {
        if (keywords == null || keywords.trim().isEmpty()) throw new Fail("请输入关键词");
        String k = keywords.trim().toLowerCase();
        Set<String> templates = new HashSet<>();
        if (product != null && data.Subjects.containsKey(product)) {
            for (JsonElement subject : data.Subjects.get(product)) templates.add(subject.getAsJsonObject().get("ID").getAsString());
        }
        List<Question> found = new ArrayList<>();
        for (Question q : questions.values()) {
            if (!templates.contains(String.valueOf(q.Templete))) continue;
            StringBuilder text = new StringBuilder(q.References == null ? "" : q.References);
            for (Stem s : q.Stems) {
                text.append('\n').append(s.Content);
                for (Option o : s.Options) text.append('\n').append(o.Content);
            }
            if (text.toString().toLowerCase().contains(k)) found.add(q);
        }
        int p = index(pageIndex);
        return questionGroup(p, page(found, p, PAGE_SIZE), userId, product);
    }

    Object examGroups(String product, String pageIndex, String pageSize) {
        List<Object> groups = new ArrayList<>();
        for (ExamGroup g : data.ExamGroups) {
            if (!g.ProductID.equals(product)) continue;
            List<Object> list = new ArrayList<>();
            for (Exam e : g.Exams) list.add(map("ID", e.ID, "Name", e.Name));
            groups.add(map("ID", g.ID, "Name", g.Name, "Exams", list));
        }
        int size = pageSize != null && pageSize.matches("\\d{1,4}") && !pageSize.equals("0") ? Integer.parseInt(pageSize) : 100;
        return map("ExamGroups", page(groups, index(pageIndex), size));
    }

    Object examQuestions(String userId, String product, String examId, String groupIndex) {
        Exam e = exam(examId);
        List<Question> list = new ArrayList<>();
        for (String id : e.QuestionIDs) list.add(questions.get(id));
        int g = index(groupIndex);
        return questionGroup(g, page(list, g, EXAM_GROUP), userId, product);
    }

    // ---- per user and sub-project ----

    Object collections(String userId, String product, String pageIndex) {
        List<Collection> list = study(userId, product).collections;
        return map("Total", list.size(), "Collections", page(newestFirst(list), index(pageIndex), PAGE_SIZE));
    }

    Object addCollection(String userId, String product, String questionId) {
        Study s = study(userId, product);
        Question q = question(questionId);
        for (Collection c : s.collections) {
            if (c.QuestionID.equals(questionId)) return map("CollectionID", c.CollectionID);
        }
        Collection c = new Collection();
        c.CollectionID = Integer.parseInt(newId());
        c.QuestionID = q.QuestionID;
        c.Memo = "";
        c.QuestionName = questionName(q);
        c.CreateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        s.collections.add(c);
        return map("CollectionID", c.CollectionID);
    }

    Object deleteCollection(String userId, String product, String questionId) {
        if (!study(userId, product).collections.removeIf(c -> c.QuestionID.equals(questionId))) throw new Fail("未收藏该试题");
        return map();
    }

    Object clearCollections(String userId, String product) {
        study(userId, product).collections.clear();
        return map();
    }

    Object notes(String userId, String product, String pageIndex) {
        List<Note> list = study(userId, product).notes;
        return map("TotalCount", list.size(), "Notes", page(newestFirst(list), index(pageIndex), PAGE_SIZE));
    }

    Object addNote(String userId, String product, String questionId, String content) {
        Study s = study(userId, product);
        question(questionId);
        if (content == null) throw new Fail("请输入笔记内容");
        Note n = new Note();
        n.NotesID = newId();
        n.QuestionID = questionId;
        n.Content = content;
        n.CreateDateUnix = now();
        s.notes.add(n);
        return map("NotesID", n.NotesID);
    }

    Object editNote(String userId, String product, String noteId, String content) {
        if (content == null) throw new Fail("请输入笔记内容");
        for (Note n : study(userId, product).notes) {
            if (n.NotesID.equals(noteId)) {
                n.Content = content;
                return map("NotesID", n.NotesID);
            }
        }
        throw new Fail("笔记不存在");
    }

    Object deleteNote(String userId, String product, String noteId) {
        if (!study(userId, product).notes.removeIf(n -> n.NotesID.equals(noteId))) throw new Fail("笔记不存在");
        return map();
    }

    /** A problem is answered at once with the seeded teacher's reply. */
    Object addProblem(String userId, String product, String questionId, String content) {
        Study s = study(userId, product);
        question(questionId);
        if (content == null) throw new Fail("请输入问题内容");
        Problem p = new Problem();
        p.ProblemID = newId();
        p.QuestionID = questionId;
        p.Content = content;
        p.CreateDate = now();
        Reply r = new Reply();
        r.ID = newId();
        r.ProblemID = p.ProblemID;
        r.Content = data.Teacher.Reply;
        r.CreateDateUnix = now();
        r.TeacherName = data.Teacher.Name;
        p.Replies = new ArrayList<>(Collections.singletonList(r));
        p.Status = 1;
        s.problems.add(p);
        return map("ProblemID", p.ProblemID);
    }

    Object problems(String userId, String product, String pageIndex) {
        List<Problem> list = study(userId, product).problems;
        return map("TotalCount", list.size(), "Problems", page(newestFirst(list), index(pageIndex), PAGE_SIZE));
    }

    Object problem(String userId, String product, String problemId) {
        for (Problem p : study(userId, product).problems) {
            if (p.ProblemID.equals(problemId)) return map("Problem", p);
        }
        throw new Fail("问题不存在");
    }

    Object feedback(String userId, String email, String content) {
        if (content == null) throw new Fail("请输入反馈内容");
        feedback.add(map("UserID", userId, "Email", email, "Content", content, "CreateDateUnix", now()));
        return map();
    }

    Object correction(String userId, String product, String questionId, String content) {
        question(questionId);
        if (content == null) throw new Fail("请输入纠错内容");
        corrections.add(map("UserID", userId, "ProductID", product, "QuestionID", questionId, "Content", content, "CreateDateUnix", now()));
        return map();
    }

    Object messages(String userId, String pageIndex) {
        List<Message> list = new ArrayList<>(messagesOf(user(userId).UserID));
        list.sort((a, b) -> b.CreateDate - a.CreateDate);
        return map("Messages", page(list, index(pageIndex), PAGE_SIZE), "Total", list.size());
    }

    Object readMessage(String userId, String messageId) {
        message(userId, messageId).IsRead = true;
        return map();
    }

    Object deleteMessage(String userId, String messageId) {
        messagesOf(userId).remove(message(userId, messageId));
        return map();
    }

    Object clearMessages(String userId) {
        messagesOf(user(userId).UserID).clear();
        return map();
    }

    // ---- practice, records, summary, ranking ----

    /** A practice verdict. The question's last verdict counts; its template's record is renewed. */
    Object answer(String userId, String product, String questionId, String isCorrect) {
        Study s = study(userId, product);
        Question q = question(questionId);
        if (isCorrect == null) throw new Fail("缺少答题结果");
        s.answers.remove(questionId);
        s.answers.put(questionId, "true".equalsIgnoreCase(isCorrect) || "1".equals(isCorrect));
        s.days.add(LocalDate.now().toString());
        String code = String.valueOf(q.Templete);
        s.records.removeIf(r -> r.Type == 7 && r.RequestID.equals(code));
        addRecord(s, 7, code, "", templates.get(q.Templete).Name);
        return map();
    }

    Object summary(String userId, String product) {
        Study s = study(userId, product);
        int correct = 0;
        for (boolean ok : s.answers.values()) if (ok) correct++;
        float share = s.answers.isEmpty() ? 0f : (float) correct / s.answers.size();
        return map("Summary", map("DatesCount", s.days.size(), "QuestionTotal", s.answers.size(), "CorrectPrecent", share));
    }

    /** Questions whose last verdict was wrong, in the order they were answered. */
    Object errors(String userId, String product, String groupIndex) {
        Study s = study(userId, product);
        List<Question> wrong = new ArrayList<>();
        for (Map.Entry<String, Boolean> e : s.answers.entrySet()) {
            if (!e.getValue()) wrong.add(questions.get(e.getKey()));
        }
        int g = index(groupIndex);
        return questionGroup(g, page(wrong, g, PRACTICE_GROUP), userId, product);
    }

    /** Newest first; LastID asks for the records after that one. */
    Object records(String userId, String product, String lastId) {
        List<Record> list = newestFirst(study(userId, product).records);
        int from = 0;
        if (lastId != null) {
            from = list.size();
            for (int i = 0; i < list.size(); i++) {
                if (Long.parseLong(list.get(i).ID) < parseLong(lastId)) {
                    from = i;
                    break;
                }
            }
        }
        return map("Records", new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE))));
    }

    Object deleteRecord(String userId, String product, String recordId) {
        if (!study(userId, product).records.removeIf(r -> r.ID.equals(recordId))) throw new Fail("记录不存在");
        return map();
    }

    Object clearRecords(String userId, String product) {
        study(userId, product).records.clear();
        return map();
    }

    /** Every user, by questions done in the sub-project. */
    Object rank(String product) {
        final Map<String, Integer> counts = new HashMap<>();
        List<User> list = new ArrayList<>(data.Users);
        for (User u : list) {
            Study s = studies.get(u.UserID + "/" + product);
            counts.put(u.UserID, s == null ? 0 : s.answers.size());
        }
        list.sort((a, b) -> counts.get(b.UserID) - counts.get(a.UserID));
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            User u = list.get(i);
            rows.add(map("UserNick", text(u.UserNick), "QuestionCount", counts.get(u.UserID), "OrderNo", i + 1));
        }
        return map("Rank", rows);
    }

    // ---- exams ----

    Object examStatus(String userId, String examId) {
        User u = user(userId);
        exam(examId);
        String status = examStatus.get(u.UserID + "/" + examId);
        return map("Status", status == null ? "-1" : status);
    }

    Object blankSheet(String examId) {
        return examCar(blank(exam(examId)), 0);
    }

    Object savedSheet(String userId, String examId) {
        User u = user(userId);
        Exam e = exam(examId);
        Sheet s = savedSheets.get(u.UserID + "/" + examId);
        return s == null ? examCar(blank(e), 0) : examCar(s.items, s.elapsed);
    }

    Object reportSheet(String userId, String reportId) {
        User u = user(userId);
        Sheet s = reportId == null ? null : reports.get(reportId);
        if (s == null || !s.userId.equals(u.UserID)) throw new Fail("答题报告不存在");
        return examCar(s.items, s.elapsed);
    }

    /**
     * Saves (AnswerStatus 0) or hands in (1) a sheet. The server's own blank sheet is filled from
     * the posted items (matched by QID and QInx); answered = non-empty UIs, correct = UIs equal the
     * stem's correct options.
     */
    Object commitSheet(String userId, String product, JsonObject body) {
        User u = user(userId);
        Exam e = exam(string(body.get("ExamID")));
        String status = string(body.get("AnswerStatus"));
        if (!"0".equals(status) && !"1".equals(status)) throw new Fail("AnswerStatus 应为 0 或 1");
        Sheet sheet = new Sheet();
        sheet.userId = u.UserID;
        sheet.examId = e.ID;
        sheet.items = blank(e);
        sheet.elapsed = (int) number(body.get("ElapsedMinutes"));
        Map<String, SheetItem> byStem = new HashMap<>();
        for (SheetItem it : sheet.items) byStem.put(it.QID + "/" + it.QInx, it);
        JsonElement posted = unwrap(body.get("SheetItems"));
        if (posted != null && posted.isJsonArray()) {
            for (JsonElement el : posted.getAsJsonArray()) {
                if (!el.isJsonObject()) continue;
                JsonObject in = el.getAsJsonObject();
                SheetItem it = byStem.get((int) number(in.get("QID")) + "/" + (int) number(in.get("QInx")));
                if (it == null) continue;
                it.UIs = indexes(unwrap(in.get("UIs")));
                it.IsD = !it.UIs.isEmpty();
                it.IsM = bool(in.get("IsM"));
                int[] right = questions.get(String.valueOf(it.QID)).Stems.get(it.QInx).AnswerOptionsIndexs;
                it.IsC = right.length == 0 ? bool(in.get("IsC")) : it.IsD && sameSet(it.UIs, right);
            }
        }
        String key = u.UserID + "/" + e.ID;
        examStatus.put(key, status);
        if (status.equals("0")) {
            savedSheets.put(key, sheet);
            return map();
        }
        savedSheets.remove(key);
        String reportId = newId();
        reports.put(reportId, sheet);
        addRecord(study(userId, product != null ? product : examProducts.get(e.ID)), 2, e.ID, reportId, e.Name);
        return map("ReportID", reportId);
    }

    private List<SheetItem> blank(Exam e) {
        List<SheetItem> items = new ArrayList<>();
        int no = 1;
        for (int inx = 0; inx < e.QuestionIDs.size(); inx++) {
            Question q = questions.get(e.QuestionIDs.get(inx));
            float points = templates.get(q.Templete).Points;
            for (int qinx = 0; qinx < q.Stems.size(); qinx++) {
                SheetItem it = new SheetItem();
                it.T = String.valueOf(q.Templete);
                it.No = no++;
                it.UIs = new ArrayList<>();
                it.GpInx = inx / EXAM_GROUP;
                it.QID = Integer.parseInt(q.QuestionID);
                it.QInx = qinx;
                it.S = points;
                it.P = points;
                it.Inx = inx;
                items.add(it);
            }
        }
        return items;
    }

    private static Object examCar(List<SheetItem> items, int elapsed) {
        return map("SheetItems", items, "ElapsedMinutes", elapsed);
    }

    // ---- helpers ----

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private User user(String userId) {
        User u = userById(userId);
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    private User userById(String userId) {
        for (User u : data.Users) if (u.UserID.equals(userId)) return u;
        return null;
    }

    private User userByMobile(String mobile) {
        for (User u : data.Users) if (mobile != null && mobile.equals(u.Mobile)) return u;
        return null;
    }

    private User userByOther(String type, String account) {
        for (User u : data.Users) if (account.equals(u.OtherAccount) && String.valueOf(type).equals(u.OtherType)) return u;
        return null;
    }

    private Object session(User u) {
        return map("SecretKey", UUID.randomUUID().toString().replace("-", ""), "UserInfo", u.info());
    }

    private Study study(String userId, String product) {
        User u = user(userId);
        if (product == null) throw new Fail("缺少ProductID");
        String key = u.UserID + "/" + product;
        Study s = studies.get(key);
        if (s == null) studies.put(key, s = new Study());
        return s;
    }

    private List<Message> messagesOf(String userId) {
        List<Message> list = messages.get(userId);
        if (list == null) messages.put(userId, list = new ArrayList<>());
        return list;
    }

    private Message message(String userId, String messageId) {
        for (Message m : messagesOf(user(userId).UserID)) if (m.MessageID.equals(messageId)) return m;
        throw new Fail("消息不存在");
    }

    private Question question(String questionId) {
        Question q = questionId == null ? null : questions.get(questionId);
        if (q == null) throw new Fail("试题不存在");
        return q;
    }

    private Exam exam(String examId) {
        Exam e = examId == null ? null : exams.get(examId);
        if (e == null) throw new Fail("试卷不存在");
        return e;
    }

    private void addRecord(Study s, int type, String requestId, String requestId2, String memo) {
        Record r = new Record();
        r.ID = newId();
        r.Type = type;
        r.RequestID = requestId;
        r.RequestID2 = requestId2;
        r.Memo = memo;
        r.CreateDateUnix = now();
        s.records.add(r);
    }

    /** The questions as this user sees them: IsFavorited reflects the user's collections here. */
    private Question view(Question q, String userId, String product) {
        User u = userById(userId);
        Study s = u == null || product == null ? null : studies.get(u.UserID + "/" + product);
        boolean favorite = false;
        if (s != null) for (Collection c : s.collections) favorite |= c.QuestionID.equals(q.QuestionID);
        return q.withFavorite(favorite);
    }

    private Object questionGroup(int groupIndex, List<Question> list, String userId, String product) {
        List<Question> out = new ArrayList<>();
        for (Question q : list) out.add(view(q, userId, product));
        return map("GroupIndex", groupIndex, "Questions", out);
    }

    private String questionName(Question q) {
        String text = (q.References != null ? q.References : q.Stems.get(0).Content).replaceAll("<[^>]*>", "").trim();
        return templates.get(q.Templete).Name + "：" + (text.length() > 40 ? text.substring(0, 40) + "…" : text);
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement el : list) if (id.equals(el.getAsJsonObject().get("ID").getAsString())) return el.getAsJsonObject();
        return null;
    }

    /** A paging parameter: 1-based; missing, "null", empty or not a positive number means 1. */
    static int index(String value) {
        try {
            return value == null ? 1 : Math.max(1, Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    private static <T> List<T> page(List<T> all, int index, int size) {
        int from = (index - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** A nested array such as [[...]] (json.org's accumulate) or a JSON text in a form field, unwrapped. */
    private static JsonElement unwrap(JsonElement e) {
        if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("[")) e = JsonParser.parseString(e.getAsString());
        while (e != null && e.isJsonArray() && e.getAsJsonArray().size() == 1 && e.getAsJsonArray().get(0).isJsonArray()) {
            e = e.getAsJsonArray().get(0);
        }
        return e;
    }

    private static List<String> indexes(JsonElement e) {
        TreeSet<Integer> set = new TreeSet<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement el : e.getAsJsonArray()) {
                try {
                    set.add((int) Float.parseFloat(el.getAsString().trim()));
                } catch (RuntimeException ignored) {
                    // not an option index
                }
            }
        }
        List<String> out = new ArrayList<>();
        for (int i : set) out.add(String.valueOf(i));
        return out;
    }

    private static boolean sameSet(List<String> picked, int[] right) {
        Set<String> want = new HashSet<>();
        for (int i : right) want.add(String.valueOf(i));
        return want.equals(new HashSet<>(picked));
    }

    private static String string(JsonElement e) {
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString().trim();
    }

    private static float number(JsonElement e) {
        try {
            String s = string(e);
            return s == null ? 0 : Float.parseFloat(s);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static boolean bool(JsonElement e) {
        String s = string(e);
        return s != null && (s.equalsIgnoreCase("true") || number(e) != 0);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
