// Stand-in for the paper.pk site on this machine: serves listings by category and date, ads'
// pages and images, as HTTPCalls reads them; start(ads file, port) starts it. The ads file has
// an ad a line, fields split by tabs: date (yyyy-MM-dd), category link (/jobs/government),
// source, title, description, image file (relative to the ads file; empty: no image).
package paperpk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class PaperPkServer
{
    public static HttpServer start(File adsFile, int port) throws IOException
    {
        final Path folder = adsFile.getAbsoluteFile().toPath().getParent();
        final List<String[]> ads = new ArrayList<String[]>();
        for (String line : Files.readAllLines(adsFile.toPath()))
        {
            ads.add(line.split("\t", -1));
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                String path = exchange.getRequestURI().getPath();
                String page = "";
                byte[] body;
                if (path.startsWith("/image/"))
                {
                    body = Files.readAllBytes(folder.resolve(ads.get(Integer.parseInt(path.substring(7)))[5]));
                }
                else
                {
                    if (path.startsWith("/ad/"))
                    {
                        String[] ad = ads.get(Integer.parseInt(path.substring(4)));
                        page = "<h1>" + ad[3] + "</h1>" + (ad[5].isEmpty() ? "" : "<img class=\"ad\" src=\"/image/" + path.substring(4) + "\">");
                    }
                    for (int index = 0; index < ads.size(); index++)
                    {
                        String[] ad = ads.get(index);
                        if (ad[1].equals(path) && ("date=" + ad[0]).equals(exchange.getRequestURI().getQuery()))
                        {
                            page += "<div class=\"job\"><a href=\"/ad/" + index + "\">" + ad[3] + "</a><p>" + ad[4]
                                    + "</p><span class=\"source\">" + ad[2] + "</span></div>";
                        }
                    }
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    body = ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
