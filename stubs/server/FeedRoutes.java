// Stand-in for the app's own content API (not in the tree): the feeds of a star page, from the posts that
// ContentRoutes holds: all posts about the star, its fans' posts, its news (the stand-in holds no news).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FeedRoutes {
    /** Registered in WhosfanServer.handle: GET contents/stars/{star_num}[/fan|/news] (null for other paths). */
    static String handle(WhosfanServer server, String method, String path, Map<String, String> q, WhosfanServer.User user) {
        String[] p = path.split("/");
        if (!method.equals("GET") || p.length < 3 || p.length > 4 || !p[0].equals("contents") || !p[1].equals("stars")
                || !p[2].matches("\\d+")) return null;
        String feed = p.length == 4 ? p[3] : "";
        if (!feed.isEmpty() && !feed.equals("fan") && !feed.equals("news")) return null;
        int star = Integer.parseInt(p[2]);
        ContentRoutes.Data d = ContentRoutes.data(server);
        synchronized (d) {
            List<ContentRoutes.Post> posts = new ArrayList<>();
            if (!feed.equals("news")) for (ContentRoutes.Post post : d.posts.values()) if (post.star == star) posts.add(post);
            return ContentRoutes.page(server, d, posts, q, user == null ? 0 : user.userIdx);
        }
    }
}
