document.querySelectorAll('header, footer, .banner').forEach(function (el) { el.style.display = 'none'; });
