/*
 * Part of the portal stand-in (see PortalServer): study material. Booklets hold chapters, chapters
 * hold contents (HTML, a file or a video); the counts the app shows are computed from them. An
 * HTML content's text is sent only on its own, split into pages by "#PAGE#", with the images it
 * names; the files the contents name are served under /api/Files/.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Study {

    private static final Pattern IMAGE = Pattern.compile("http://files\\.testportal\\.example/Images/[^\"' >]+");
    private static final int HTML = 1, FILE = 2;

    private final Portal portal;
    private final JSONObject data;

    Study(Portal portal) throws Exception {
        this.portal = portal;
        data = Portal.data("study");
        portal.rest("GetEookletVersion", call -> new JSONArray().put(data.getString("version")));
        portal.rest("GetEBookLetDetailForAndroid", this::booklets);
        portal.rest("GetChapterDetailAsPerEbookletForAndroid", this::chapters);
        portal.rest("GetContentByChapterid", this::contents);
        portal.rest("GetContentDescriptionAsPerContentId", this::description);
        portal.rest("GetImageUrlByChapterId", this::images);
        portal.files(data.getJSONObject("files"));
    }

    private boolean known(Call call) throws Exception {
        return portal.accounts.student(call.param("StudentId")) != null;
    }

    private static JSONObject find(JSONArray items, String field, String id) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optString(field).equals(id)) {
                return items.optJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject booklet(String id) throws Exception {
        return find(data.getJSONArray("booklets"), "EBookletId", id);
    }

    private JSONObject chapter(String id) throws Exception {
        JSONArray booklets = data.getJSONArray("booklets");
        for (int i = 0; i < booklets.length(); i++) {
            JSONObject chapter = find(booklets.getJSONObject(i).getJSONArray("chapters"), "ChapterID", id);
            if (chapter != null) {
                return chapter;
            }
        }
        return null;
    }

    private JSONObject content(String id) throws Exception {
        JSONArray booklets = data.getJSONArray("booklets");
        for (int i = 0; i < booklets.length(); i++) {
            JSONArray chapters = booklets.getJSONObject(i).getJSONArray("chapters");
            for (int j = 0; j < chapters.length(); j++) {
                JSONObject content = find(chapters.getJSONObject(j).getJSONArray("contents"), "ContentID", id);
                if (content != null) {
                    return content;
                }
            }
        }
        return null;
    }

    /** The contents of the chapters by type: [HTML, file, video, all]. */
    private static int[] count(JSONArray chapters) throws Exception {
        int[] counts = new int[4];
        for (int i = 0; i < chapters.length(); i++) {
            JSONArray contents = chapters.getJSONObject(i).getJSONArray("contents");
            for (int j = 0; j < contents.length(); j++) {
                int type = contents.getJSONObject(j).getInt("contenttypeid");
                counts[type == HTML ? 0 : type == FILE ? 1 : 2]++;
                counts[3]++;
            }
        }
        return counts;
    }

    private static JSONObject copy(JSONObject item, String... left) throws Exception {
        JSONObject copy = new JSONObject(item.toString());
        for (String name : left) {
            copy.remove(name);
        }
        return copy;
    }

    private Object booklets(Call call) throws Exception {
        JSONArray reply = new JSONArray();
        JSONArray booklets = data.getJSONArray("booklets");
        for (int i = 0; known(call) && i < booklets.length(); i++) {
            JSONObject booklet = booklets.getJSONObject(i);
            int[] counts = count(booklet.getJSONArray("chapters"));
            reply.put(copy(booklet, "chapters").put("EbookletTotalHtml", "" + counts[0]).put("EbookletTotalFile", "" + counts[1])
                    .put("EbookletTotalVideo", "" + counts[2]).put("EbookletTotalChapters", "" + booklet.getJSONArray("chapters").length()));
        }
        return reply;
    }

    private Object chapters(Call call) throws Exception {
        JSONArray reply = new JSONArray();
        JSONObject booklet = booklet(call.param("EbookletId"));
        JSONArray chapters = booklet == null || !known(call) ? new JSONArray() : booklet.getJSONArray("chapters");
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject chapter = chapters.getJSONObject(i);
            int[] counts = count(new JSONArray().put(chapter));
            int size = 0;
            JSONArray contents = chapter.getJSONArray("contents");
            for (int j = 0; j < contents.length(); j++) {
                String link = contents.getJSONObject(j).optString("FileNames");
                String name = link.substring(link.lastIndexOf('/') + 1);
                size += data.getJSONObject("files").optString(name).length();
            }
            reply.put(copy(chapter, "contents").put("ChapterTotalHtml", counts[0]).put("ChapterTotalFile", counts[1])
                    .put("ChapterTotalVideo", counts[2]).put("TotalAssign", counts[3]).put("ChapterTotalRead", 0)
                    .put("ChapterTotalUnRead", counts[3]).put("ChapterFileSizes", size));
        }
        return reply;
    }

    /** A chapter's contents, without the HTML contents' text. */
    private Object contents(Call call) throws Exception {
        JSONArray reply = new JSONArray();
        JSONObject chapter = chapter(call.param("ChapterId"));
        JSONArray contents = chapter == null || !known(call) ? new JSONArray() : chapter.getJSONArray("contents");
        for (int i = 0; i < contents.length(); i++) {
            JSONObject content = contents.getJSONObject(i);
            String link = content.optString("FileNames");
            reply.put(copy(content, "Html").put("ChapterID", chapter.getInt("ChapterID")).put("Content", "")
                    .put("ContentCoverImage", chapter.getString("ChapterCoverImage")).put("FileNames", link)
                    .put("DownloadLink", content.getInt("contenttypeid") == FILE ? link : "")
                    .put("VideoUrl", content.getInt("contenttypeid") > FILE ? link : "").put("EmbededCode", ""));
        }
        return reply;
    }

    private Object description(Call call) throws Exception {
        JSONObject content = content(call.param("ContentId"));
        return content == null ? new JSONArray() : Portal.one(new JSONObject().put("Content", content.optString("Html")));
    }

    /** The images an HTML content names; the app sends the content's id as ChapterId. */
    private Object images(Call call) throws Exception {
        JSONArray reply = new JSONArray();
        JSONObject content = content(call.param("ChapterId"));
        Matcher image = IMAGE.matcher(content == null ? "" : content.optString("Html"));
        while (image.find()) {
            reply.put(new JSONObject().put("ImageUrl", image.group()));
        }
        return reply;
    }
}
