// 模板资源: 打包时 getH5Centent 改写下面每个变量的值(多个地址以 ";" 分隔)
var mainurls = "";
var centerurls = "";
var bottomurls = "";
var newplayurls = "";
var ddUrl = "";
