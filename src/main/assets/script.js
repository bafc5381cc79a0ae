// Called from the onclick handlers that the post view adds to the article's images and own-site
// links; both hand over to the "Android" JavaScript interface.

function imageClicked(i) {
    Android.imageClicked(i);
}

function siteUrlClicked(url) {
    Android.siteUrlClicked(url);
}
