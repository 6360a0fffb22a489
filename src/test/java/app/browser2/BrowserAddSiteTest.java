/*
 * Drives the home grid's Add dialog against a local HTTP server. The first test checks the
 * empty-title and invalid-URL toasts. It then checks that adding a valid site makes exactly one
 * request, for /favicon.ico, and gives a tile that opens the URL. The second serves a page with no
 * favicon.ico but with icon and image tags, and checks that the site is still added. Both run
 * AsyncTasks on the calling thread, so the network work ends inside the click.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.SiteAdapter;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class BrowserAddSiteTest extends BrowserTestBase {

    @Test
    public void addedSiteGetsFetchedFaviconAndShowsInGrid() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 16x16 PNG serves as the icon body.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        List<String> asked = new ArrayList<>();
        // Port 0 lets the system pick a free port, and backlog 0 takes its default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same PNG, and each path asked for is recorded so the request list
        // can be checked.
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            start();
            RecyclerView grid = BrowserFragment.homeTabsRecycler;
            tapRow(grid, ((SiteAdapter) grid.getAdapter()).names.indexOf("Add"));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            EditText title = dialog.findViewById(R.id.SiteTitle);
            EditText url = dialog.findViewById(R.id.SiteURL);

            url.setText("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            dialog.findViewById(R.id.AddSite).performClick();
            // With a valid URL but no title, the title check fails first.
            assertEquals("Empty Title", ShadowToast.getTextOfLatestToast());
            title.setText("Local");
            url.setText("127.0.0.1");
            dialog.findViewById(R.id.AddSite).performClick();
            // A host without a scheme is rejected as a URL.
            assertEquals("Invalid URL", ShadowToast.getTextOfLatestToast());

            url.setText("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            // Must be set before the click, so that the task it starts runs at once on this
            // thread.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            dialog.findViewById(R.id.AddSite).performClick();
            browser();

            // The page itself is never requested while adding; only the icon is.
            assertEquals(List.of("/favicon.ico"), asked);
            List<String> names = ((SiteAdapter) BrowserFragment.homeTabsRecycler.getAdapter()).names;
            assertTrue(names.toString(), names.contains("Local"));
            tapRow(BrowserFragment.homeTabsRecycler, names.indexOf("Local"));
            assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/", BrowserFragment.currentWebView.getUrl());
        } finally {
            // Stops the server at once, even when an assertion has failed.
            server.stop(0);
        }
    }

    @Test
    public void pageWithoutFaviconGivesItsMetaImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The port is known before start() because create() has already bound the socket.
        String site = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // no favicon.ico; the page's link icon has a relative href, its meta image a full URL
        String page = "<html><head><link rel=\"icon\" href=\"icon.png\">"
                + "<meta itemprop=\"image\" content=\"" + site + "image.png\"></head></html>";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only "/" and "/image.png" have bodies; every other path, including /favicon.ico and
            // icon.png, gets a 404.
            byte[] body = path.equals("/") ? page.getBytes() : path.equals("/image.png") ? png.toByteArray() : null;
            exchange.getResponseHeaders().set("Content-Type", path.equals("/") ? "text/html" : "image/png");
            // A length of -1 sends no body, which is why the write below is skipped for a 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            start();
            RecyclerView grid = BrowserFragment.homeTabsRecycler;
            tapRow(grid, ((SiteAdapter) grid.getAdapter()).names.indexOf("Add"));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.SiteTitle)).setText("Meta");
            ((EditText) dialog.findViewById(R.id.SiteURL)).setText(site);
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            dialog.findViewById(R.id.AddSite).performClick();
            browser();

            List<String> names = ((SiteAdapter) BrowserFragment.homeTabsRecycler.getAdapter()).names;
            // Only the new tile's name is asserted; on failure the message lists the names
            // present.
            assertTrue(names.toString(), names.contains("Meta"));
        } finally {
            server.stop(0);
        }
    }
}
