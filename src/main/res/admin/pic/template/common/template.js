// 在页面中按区域显示 js/page.js 的资源地址; ddUrl 为触摸后打开的地址
function showUrls(id, urls) {
	var area = document.createElement("div");
	area.id = id;
	area.className = "area";
	document.body.appendChild(area);
	var list = urls ? urls.split(";") : [];
	for (var i = 0; i < list.length; i++) {
		if (!list[i]) continue;
		var video = /\.mp4$/i.test(list[i]);
		var el = document.createElement(video ? "video" : "img");
		el.src = list[i];
		if (video) { el.autoplay = true; el.loop = true; el.muted = true; }
		area.appendChild(el);
	}
}
window.onload = function () {
	showUrls("main", mainurls);
	showUrls("center", centerurls);
	showUrls("bottom", bottomurls);
	showUrls("newplay", newplayurls);
	if (ddUrl) document.body.onclick = function () { location.href = ddUrl; };
};
