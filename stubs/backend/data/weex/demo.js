// demo bundle that a page opens by its URL
define("@weex-component/url-demo",function(){return {text:"opened by URL"}});
