document.querySelector(demo ? '[data-balance="demo"]' : '[data-balance="real"]').click();
document.querySelector('[data-pair="' + para + '"]').click();
var otInput = function (name, value) {
  var el = document.querySelector('input[name="' + name + '"]');
  el.value = value;
  el.dispatchEvent(new Event('input', {bubbles: true}));
};
otInput('amount', bet);
otInput('duration', time);
document.querySelector('[data-trend="' + trend + '"]').click();
android.setServerTime(Math.floor((window.serverTime || Date.now()) / 1000));
