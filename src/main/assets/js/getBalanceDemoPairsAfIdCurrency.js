var otUser = window.user;
if (otUser) {
  var otPairs = [];
  document.querySelectorAll('[data-pair]').forEach(function (el) {
    otPairs.push({name: el.getAttribute('data-pair'), percent: parseInt(el.getAttribute('data-percent'), 10), minTime: parseInt(el.getAttribute('data-min-time'), 10)});
  });
  android.setUserData(String(otUser.balance), otUser.demo === true, JSON.stringify(otPairs), String(otUser.affiliate_id), String(otUser.currency));
}
